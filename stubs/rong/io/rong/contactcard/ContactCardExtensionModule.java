// Stand-in for the RongCloud contact card module: holds the app's provider and click listener.
package io.rong.contactcard;

public class ContactCardExtensionModule {
    private final IContactCardInfoProvider infoProvider;
    private final IContactCardClickListener clickListener;

    public ContactCardExtensionModule(IContactCardInfoProvider infoProvider, IContactCardClickListener clickListener) {
        this.infoProvider = infoProvider;
        this.clickListener = clickListener;
    }
}
