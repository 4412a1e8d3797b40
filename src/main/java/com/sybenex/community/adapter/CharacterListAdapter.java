/*
 * Shows a private copy of the characters given to replaceCharacters, loads each portrait through
 * Glide from a URL built from the game code and the character, and gives every row the same click
 * listener. The picked map is handed out live through getCheckedItems; the adapter itself never
 * changes it.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.ImageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The characters picked for a new chat or an invitation, each with its portrait and name. A tap
 * goes to the click listener with the row's character under R.string.view_tag_key. checkedItems
 * holds the picked characters by channel key; the caller keeps it in step with the rows.
 */
public class CharacterListAdapter extends RecyclerView.Adapter<ImageRowHolder> {
    private final Context context;
    private final RequestManager glide;
    private final int mode;
    private final UserProfile myCharacter;
    private final List<UserProfile> characters = new ArrayList<>();
    private final LinkedHashMap<String, UserProfile> checkedItems = new LinkedHashMap<>();
    private View.OnClickListener clickListener;

    public CharacterListAdapter(Context context, RequestManager glide, int mode, UserProfile myCharacter) {
        this.context = context;
        this.glide = glide;
        this.mode = mode;
        this.myCharacter = myCharacter;
    }

    public UserProfile getMyCharacter() {
        return myCharacter;
    }

    /**
     * Returns the live map, so the caller's changes are what the adapter holds.
     */
    public LinkedHashMap<String, UserProfile> getCheckedItems() {
        return checkedItems;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void replaceCharacters(List<UserProfile> characters) {
        this.characters.clear();
        this.characters.addAll(characters);
        notifyDataSetChanged();
    }

    /**
     * Empties the rows only; checkedItems keeps its entries.
     */
    public void clear() {
        characters.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageRowHolder holder, int position) {
        UserProfile character = characters.get(position);
        holder.textView.setText(character.getName());
        glide.load(ImageUtils.buildProfileUrl(character.getGameCode(), character)).into(holder.imageView);
        holder.itemView.setTag(R.string.view_tag_key, character);
        // The listener is set at bind time, so one given to setClickListener later reaches only
        // rows bound after that.
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return characters.size();
    }
}
