// Stand-in for the portal runtime's message texts.
package oracle.adfinternal.model.portlet.manager.resource;

public class ModelRes {
  private static final java.util.Map<Integer, String> TEXTS = java.util.Map.of(
      14, "Error while working with the portlet producer manager.");

  private ModelRes() {}

  public static String getString(int index) {
    String text = TEXTS.get(index);
    return text != null ? text : "";
  }
}
