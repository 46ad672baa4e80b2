// Stand-in for the XML editor's context of one document: its model, grammar resolver, transaction
// token, lifecycle listeners, and the setup hooks run for documents opened in an editor.
package oracle.bali.xml.model;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.model.event.XmlContextLifecycleListener;
import oracle.bali.xml.share.TransactionToken;

import org.w3c.dom.Document;

public class XmlContext {
  private static final List<XmlContextSetupHook> hooks = new CopyOnWriteArrayList<>();
  protected static final Logger LOG = Logger.getLogger("oracle.bali.xml");

  private final XmlModel model;
  private GrammarResolver resolver;
  private TransactionToken token;
  private final List<XmlContextLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
  private boolean setupDone;
  private boolean disposed;

  protected XmlContext(Document document) {
    model = new XmlModel(this, document);
  }

  /** Keeps the hook; it is run for every context of a document opened in an editor. */
  public static void registerSetupHook(XmlContextSetupHook hook) {
    if (hook != null) {
      hooks.add(hook);
    }
  }

  /** Runs the setup hooks once for this context (a failing hook is logged and skipped). */
  protected synchronized void runSetupHooks() {
    if (setupDone) {
      return;
    }
    setupDone = true;
    for (XmlContextSetupHook hook : hooks) {
      try {
        hook.setup(this);
      } catch (RuntimeException e) {
        LOG.log(Level.WARNING, "Setup hook " + hook.getClass().getName() + " failed", e);
      }
    }
  }

  public XmlModel getModel() { return model; }

  /** The model of the document source; the same model here. */
  public XmlModel getSourceModel() { return model; }

  public synchronized GrammarResolver getGrammarResolver() {
    if (resolver == null) {
      resolver = new GrammarResolver();
    }
    return resolver;
  }

  public synchronized TransactionToken getTransactionToken() { return token; }

  public TransactionToken createTransactionToken() { return new TransactionToken(); }

  /** Sets the token of the current edit; the model clears it when its outermost transaction ends. */
  public synchronized void setTransactionToken(TransactionToken token) { this.token = token; }

  public void addLifecycleListener(XmlContextLifecycleListener listener) {
    lifecycleListeners.add(listener);
  }

  /** Tells the lifecycle listeners preContextDisposal, once. */
  public void dispose() {
    synchronized (this) {
      if (disposed) {
        return;
      }
      disposed = true;
    }
    for (XmlContextLifecycleListener l : lifecycleListeners) {
      l.preContextDisposal(this);
    }
  }

  /** Makes the committed document durable; nothing for a document without a file. */
  protected void writeDocument() throws IOException {}
}
