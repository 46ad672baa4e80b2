// Stand-in for the IDE's packaging selection rule: an include glob ("**" = every file).
package oracle.jdeveloper.deploy.common;

import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;

public class SelectionRule {
  private final String pattern;

  private SelectionRule(String pattern) {
    this.pattern = pattern;
  }

  public static SelectionRule newInclude(String pattern) {
    return new SelectionRule(pattern);
  }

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
