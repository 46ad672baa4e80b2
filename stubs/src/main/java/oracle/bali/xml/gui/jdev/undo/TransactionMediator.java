// Stand-in for the IDE XML editor's undo mediator, which hands out transaction tokens.
package oracle.bali.xml.gui.jdev.undo;

import oracle.bali.xml.share.TransactionToken;

public class TransactionMediator {
  private static final TransactionMediator instance = new TransactionMediator();

  private TransactionMediator() {}

  public static TransactionMediator getInstance() {
    return instance;
  }

  public TransactionToken createToken() {
    return new TransactionToken();
  }
}
