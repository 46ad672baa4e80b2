// Stand-in for the IDE's packaging file group: a folder inside the archive, its contributors and filters.
package oracle.jdeveloper.deploy.common;

import java.util.ArrayList;
import java.util.List;

public class PackagingFileGroup {
  private final String name;
  private final String displayName;
  private String targetWithinJar = "";
  private final List<Contributor> contributors = new ArrayList<>();
  private SelectionRules filters;

  public PackagingFileGroup(String name, String displayName) {
    this.name = name;
    this.displayName = displayName;
  }

  public String getName() { return name; }

  public String getDisplayName() { return displayName; }

  public void setTargetWithinJar(String target) {
    this.targetWithinJar = target == null ? "" : target;
  }

  public String getTargetWithinJar() { return targetWithinJar; }

  public void addContributor(Contributor contributor) {
    contributors.add(contributor);
  }

  public List<Contributor> getContributors() { return contributors; }

  public void setFilters(SelectionRules filters) {
    this.filters = filters;
  }

  /** May be null: no filters set, every file is taken. */
  public SelectionRules getFilters() { return filters; }
}
