// Stand-in for the IDE's packaging filters: a file is taken when an include rule matches.
package oracle.jdeveloper.deploy.common;

public class SelectionRules {
  private SelectionRule[] rules = new SelectionRule[0];

  public SelectionRules() {}

  public void setRules(SelectionRule[] rules) {
    this.rules = rules == null ? new SelectionRule[0] : rules.clone();
  }

  public SelectionRule[] getRules() { return rules.clone(); }

  public boolean isSelected(String relativePath) {
    for (SelectionRule r : rules) {
      if (r.matches(relativePath)) {
        return true;
      }
    }
    return false;
  }
}
