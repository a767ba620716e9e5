/*
 * Feeds the navigation drawer's list from DrawerListItem rows, reusing one row layout for both
 * kinds of row: each bind shows the header part or the entry part and sets the divider. The
 * header's name field reports an edit when it loses focus or when Done is pressed. The new name is
 * written back into the item and passed to the single listener, if one is set. updateData goes the
 * other way, putting a name from outside into every header row and rebinding the list.
 */
package ru3ch.common;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru3ch.widgetrpg.R;

/**
 * Binds drawer rows into one layout holding both the header (hero's name, editable) and the
 * entry (icon, name, divider) parts; the part not needed is hidden.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerListItem> {
    /**
     * Row layout that getView inflates when no recycled view is passed in.
     */
    private int mLayoutResId;
    private Listener mListener;

    public interface Listener {
        public void onEditTextFocusChange(String value);
    }

    public DrawerAdapter(Context context, int layoutResId, ArrayList<DrawerListItem> items) {
        super(context, layoutResId, items);
        mLayoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every visibility and text below is set on each
        // bind; otherwise a row could keep the other kind's parts.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(mLayoutResId, parent, false);
        final DrawerListItem item = getItem(position);

        view.findViewById(R.id.headerLayout).setVisibility(item.isHeader() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.itemLayout).setVisibility(item.isHeader() ? View.GONE : View.VISIBLE);
        if (item.isHeader()) {
            final EditText editText = (EditText) view.findViewById(R.id.drawerItem_editText);
            editText.setText(item.getName());
            // Listeners are replaced on each bind, so a recycled header row reports changes only
            // for the item it now shows.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // Focus loss and Done each report on their own, so one edit can reach the
                        // listener twice.
                        notifyNameChange(item, editText.getText().toString());
                    }
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        notifyNameChange(item, v.getText().toString());
                    }
                    // Not consumed, so the keyboard still closes.
                    return false;
                }
            });
        } else {
            ((ImageView) view.findViewById(R.id.drawerItem_icon)).setImageResource(item.getIcon());
            ((TextView) view.findViewById(R.id.drawerItem_name)).setText(item.getName());
        }
        view.findViewById(R.id.drawerItem_divider).setVisibility(item.hasDivider() ? View.VISIBLE : View.GONE);
        return view;
    }

    private void notifyNameChange(DrawerListItem item, String value) {
        // Kept in the item, so a rebound header shows the edited name.
        item.setName(value);
        if (mListener != null) {
            mListener.onEditTextFocusChange(value);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Shows the given hero's name in the header row.
     */
    public void updateData(String heroName) {
        // Every header row found gets the name; with no header row nothing changes, but the list
        // is still rebound.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isHeader()) {
                getItem(i).setName(heroName);
            }
        }
        notifyDataSetChanged();
    }
}
