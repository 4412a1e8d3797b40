/*
 * A base view for choosing invitees. It is seeded from a JSON array in the uri's "invitees" query
 * parameter, which is parsed with Nc2Parser's Gson into Invitees objects. It keeps two sets: the
 * invitee objects and their character IDs. Membership checks go by character ID, and subclasses
 * supply loadCharacters.
 */
package com.sybenex.sdk.community.ui.board.calendar;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.ui.board.ui.BView;

import java.util.HashSet;
import java.util.Set;

public abstract class InvitationListView extends BView {
    /**
     * Invitees defines no equals or hashCode, so this set compares objects by identity; contains()
     * uses characterIds instead.
     */
    protected Set<Invitees> invitees = new HashSet<>();
    protected Set<String> characterIds = new HashSet<>();
    Uri uri;

    public InvitationListView(@NonNull Context context, Uri uri) {
        super(context);
        this.uri = uri;
        String invitees = uri.getQueryParameter("invitees");
        // A missing or empty parameter leaves both sets empty.
        if(!TextUtils.isEmpty(invitees)) {
            Invitees[] inviteeArray = Nc2Parser.gson().fromJson(invitees, Invitees[].class);
            for (Invitees invitee : inviteeArray) {
                this.invitees.add(invitee);
                this.characterIds.add(invitee.getCharacterId());
            }
        }
    }

    public boolean contains(Invitees invitee) {
        return characterIds.contains(invitee.getCharacterId());
    }

    protected abstract void loadCharacters(int cursor);

    /**
     * Returns selected set of Invitees
     * @return set of invitees
     */
    public Set<Invitees> getMembers() {
        // Returns the live set, so changes made by callers are seen here, although characterIds is
        // not updated by them.
        return this.invitees;
    }

}
