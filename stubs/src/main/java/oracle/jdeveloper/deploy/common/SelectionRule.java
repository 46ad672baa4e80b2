// Stand-in for the IDE's packaging selection rule: an include or exclude glob ("**" = every file).
package oracle.jdeveloper.deploy.common;

import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;

public class SelectionRule {
  private final boolean include;
  private final String pattern;

  private SelectionRule(boolean include, String pattern) {
    this.include = include;
    this.pattern = pattern;
  }

  public static SelectionRule newInclude(String pattern) {
    return new SelectionRule(true, pattern);
  }

  public static SelectionRule newExclude(String pattern) {
    return new SelectionRule(false, pattern);
  }

  public boolean isInclude() { return include; }

  public String getPattern() { return pattern; }

  /** True when the '/'-separated relative path matches the pattern. */
  public boolean matches(String relativePath) {
    if ("**".equals(pattern)) {
      return true;
    }
    PathMatcher m = FileSystems.getDefault().getPathMatcher("glob:" + pattern);
    return m.matches(Paths.get(relativePath));
  }
}
