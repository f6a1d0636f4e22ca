/*
 * Groups an entry's headwords and its meanings in two independent lists. Nothing here ties a
 * member to a meaning by position.
 */
package com.nhn.android.naverdic.wordbookplayer.datamodel;

import java.util.ArrayList;

public class ItemEntry {
    /**
     * Both lists are created eagerly and returned live by their getters, so an empty entry yields
     * empty lists, not null.
     */
    private ArrayList<EntryMember> entryMembers = new ArrayList<EntryMember>();
    private ArrayList<EntryMean> entryMeans = new ArrayList<EntryMean>();

    public void addEntryMember(EntryMember member) {
        entryMembers.add(member);
    }

    public ArrayList<EntryMember> getEntryMembers() {
        return entryMembers;
    }

    public void addEntryMean(EntryMean entryMean) {
        entryMeans.add(entryMean);
    }

    public ArrayList<EntryMean> getEntryMeans() {
        return entryMeans;
    }


}
