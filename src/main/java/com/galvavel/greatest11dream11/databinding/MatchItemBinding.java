/*
 * Inflates the home match row layout and looks up its views once. An adapter can then reach the
 * team names, date, logos, side bars and the tappable score area through fields instead of
 * repeated lookups.
 */
package com.galvavel.greatest11dream11.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavel.greatest11dream11.R;

/**
 * View binding of item_home_matches.
 */
public final class MatchItemBinding {
    private final View root;
    public final TextView txtGameTitle;
    public final TextView txtTeamName1;
    public final TextView txtTeamName2;
    public final TextView txtMatchDate;
    public final ImageView imgTeam1;
    public final ImageView imgTeam2;
    public final View viewLeft;
    public final View viewRight;
    public final LinearLayout linearScoreRoot;

    /**
     * Each field is whatever view the inflated layout has under that id; an id missing from the
     * layout leaves its field null.
     */
    private MatchItemBinding(View root) {
        this.root = root;
        txtGameTitle = root.findViewById(R.id.txtGameTitle);
        txtTeamName1 = root.findViewById(R.id.txtTeamName1);
        txtTeamName2 = root.findViewById(R.id.txtTeamName2);
        txtMatchDate = root.findViewById(R.id.txtMatchDate);
        imgTeam1 = root.findViewById(R.id.imgTeam1);
        imgTeam2 = root.findViewById(R.id.imgTeam2);
        viewLeft = root.findViewById(R.id.viewLeft);
        viewRight = root.findViewById(R.id.viewRight);
        linearScoreRoot = root.findViewById(R.id.linearScoreRoot);
    }

    public static MatchItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the row still gets layout params from parent, then
        // attaches by hand only when asked. In that case parent must not be null.
        View root = inflater.inflate(R.layout.item_home_matches, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MatchItemBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
