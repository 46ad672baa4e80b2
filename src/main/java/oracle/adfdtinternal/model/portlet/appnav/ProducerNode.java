/*
 * Represents one portlet producer as an element in the IDE navigator, holding the id, name and
 * numeric type given at construction. The name serves as the display label and is the only value
 * that can change afterwards. Observer calls are forwarded to an IdeSubject delegate so listeners
 * can attach to the node.
 */
package oracle.adfdtinternal.model.portlet.appnav;

import java.util.logging.Level;

import javax.swing.Icon;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfdtinternal.model.portlet.resource.ExtRes;
import oracle.adfdtinternal.model.portlet.utils.PortletJDevDTUtils;
import oracle.ide.model.DefaultElement;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.ModelUtil;

public class ProducerNode extends DefaultElement implements Subject
{
    private static String CLASS_NAME          =
        ProducerNode.class.getName();
    
    private String        mProducerName;
 
    private String        mProducerId;
    private int mProducerType;          
    private static ADFLogger mLogger = 
        PortletJDevDTUtils.getLogger();

    public ProducerNode (String producerId, 
                         String producerName,
                         int producerType)
    {
        super();
        String METHOD_NAME   = "ProducerNode()";
        mProducerId    = producerId;
        mProducerName  = producerName;
        mProducerType  = producerType;
        // Logged after all three fields are assigned, so the message carries the real values.
        mLogger.logp (Level.FINEST, CLASS_NAME, METHOD_NAME, toString());
    }

    /**
     * Field initializers run before the constructor body, so the delegate exists before any attach
     * call.
     */
    private IdeSubject _delegate = new IdeSubject();
    public void attach (Observer observer)
    {
        _delegate.attach(observer);
    }

    public void detach (Observer observer)
    {
        _delegate.detach(observer);
    }

    public void notifyObservers (Object subject, UpdateMessage change)
    {
        _delegate.notifyObservers(subject, change);
    }

    public String getProducerId()
    {
        return mProducerId;
    }

    public String getProducerName()
    {
        return mProducerName;
    }

    /**
     * Renaming also changes hashCode, so a node stored in a hash-based collection should be
     * removed before this call and re-added after it.
     */
    public void setProducerName(String producerName)
    {
        mProducerName = producerName;
    }

    /**
     * Return the display name of this node. 
     */
    public String getShortLabel()
    {
        return mProducerName; 
    }

    public Icon getIcon()
    {
        return ExtRes.getIcon(ExtRes.ICON);
    }

    /**
     * Return the description of this node: its id, name and type.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("");
        buffer.append("Producer:");
        buffer.append(" ID = ");
        buffer.append(mProducerId);
        buffer.append(", Name = ");
        buffer.append(mProducerName);
        buffer.append(", Type = ");
        buffer.append(mProducerType);

        return buffer.toString();
    }

    /**
     * The type is ignored, so two nodes with the same id and name but types 1 and 2 are equal.
     */
    public boolean equals (Object obj)
    {
        return ((this == obj) ||
                ((obj instanceof ProducerNode) &&
                 (ModelUtil.areEqual(mProducerName,
                                     ((ProducerNode) obj).getProducerName())) &&
                 (ModelUtil.areEqual(mProducerId,
                                     ((ProducerNode) obj).getProducerId()))));
    }


    public int hashCode()
    {
        // Only the name is hashed; equal nodes always share a name, which keeps this consistent
        // with equals.
        return mProducerName.hashCode();
    }

}
