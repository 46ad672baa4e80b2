package oracle.adfdtinternal.model.portlet.wizards.registration.common;

/**
 * ProducerMenuItem holds id and Names used by Producers
 * in menus and tables
 */
public class ProducerMenuItem {
    private String mId;
    private String mDisplayName;
    
    public ProducerMenuItem(String id, String name) {
        mId = id;
        mDisplayName = name;
    }

    /**
     * Lists and combo boxes render items through toString, so this shows the display name while
     * getId supplies the key.
     */
    public String toString() {
        return mDisplayName;
    }
    
    public String getId() {
        return mId;
    }
}
