/*
 * Renders one game log entry. setItem fills the title from the event type, the text, likes and
 * date, and picks an icon by event type. For kills and new friends it also shows the name and
 * description of the NPC involved. The share link builds a text from what is displayed and passes
 * it to a static listener shared by all posts.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.MainActivity;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.UIBase;
import ru3ch.widgetrpg.entities.Event;
import ru3ch.widgetrpg.entities.EventType;
import ru3ch.widgetrpg.entities.NPCDefinition;
import ru3ch.widgetrpg.entities.NPCDefinitionList;

public class LogPost extends LinearLayout {
	/*-------------------------------------------------------------------------
	 * MEMBERS & CONTROLS
	 *-----------------------------------------------------------------------*/

	// view controls
	private TextViewPlus mTitle, mText;
	private TextViewPlus mDescTitle, mDesc;
	private TextViewPlus mLikes;
	private TextViewPlus mDate;
	private ImageView mIcon;
	private TextViewPlus mLnkShare;

	// view/message context
	private static UIBase.MenuOverflowListener mListener;
	// controls context
	private Context mContext;

	/*-------------------------------------------------------------------------
	 * CLASS METHODS
	 *-----------------------------------------------------------------------*/

	/**
	 * Creates the control.
	 * @param context Application context.
	 * @param attrs Control attributes.
	 */
	public LogPost(Context context, AttributeSet attrs) {
		super(context, attrs);
		// store controls context
		mContext = context;
		// inflate the base layout
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout to the control, so the views found below
		// are its children.
		View view = layoutInflater.inflate(R.layout.control_log_post, this);
		// setup controls
		mTitle = (TextViewPlus)view.findViewById(R.id.txt_logPost_title);
		mText = (TextViewPlus)view.findViewById(R.id.txt_logPost_text);
		mDescTitle = (TextViewPlus)view.findViewById(R.id.txt_logPost_desc_title);
		mDesc = (TextViewPlus)view.findViewById(R.id.txt_logPost_desc);
		mLikes = (TextViewPlus)view.findViewById(R.id.txt_logPost_likes);
		mDate = (TextViewPlus)view.findViewById(R.id.txt_logPost_date);
		mIcon = (ImageView)view.findViewById(R.id.img_logPost_icon);
		mLnkShare = (TextViewPlus)view.findViewById(R.id.link_logPost_share);
		mLnkShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The shared text is the title, a newline and the text. When the NPC block is
					// visible it adds a blank line, the NPC name, a newline and its description.
					// Nothing is sent while no listener is set.
					mListener.onActionCompleted(MainActivity.ACTION_SHARE_TEXT, String.format("%s\n%s%s",
							mTitle.getText(),
							mText.getText(),
							mDescTitle.getVisibility() == View.VISIBLE ?
									String.format("\n\n%s\n%s", mDescTitle.getText(), mDesc.getText()) :
									""));
				}
			}
		});
	}

	/**
	 * Sets listener to handle any extra option actions.
	 * @param listener Listener object.
	 */
	public static void setListener(UIBase.MenuOverflowListener listener) {
		// The field is static, so one call sets the listener for every LogPost, and a later call
		// replaces it for all of them.
		mListener = listener;
	}

	/**
	 * Renders the item.
	 * @param item Item to set on the UI.
	 */
	public void setItem(Event item) {
		// title/label
		mTitle.setText(item.getType().getText());
		// text
		mText.setText(item.getText());
		// likes
		mLikes.setText(String.format(getContext().getString(R.string.log_likes), item.getLikes()));
		// date
		mDate.setText(String.format(getContext().getString(R.string.log_date), item.getDate()));
		// icon, shown again in a view that hid it for an earlier item
		mIcon.setVisibility(View.VISIBLE);
		// Kill and friend events use fixed icons, item events use an icon found by item ID, and
		// any other type shows no icon.
		switch (item.getType()) {
			case KILL:
			{
				mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_log_icon_kill));
				break;
			}
			case MADE_FRIEND:
			{
				mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_log_icon_friend));
				break;
			}
			case ACQUIRED_ITEM_FROM_NPC:
			case ACQUIRED_ITEM:
			{
				try {
					// An item with ID 12 looks for a drawable named img_item_12; if none exists
					// the identifier lookup gives 0, getDrawable throws and the icon is hidden.
					mIcon.setImageDrawable(mContext.getResources().getDrawable(
							mContext.getResources().getIdentifier(
									String.format("img_item_%s", item.getItemId()), "drawable",
									mContext.getPackageName())));
				} catch (Exception ex) {
					// no such image
					mIcon.setVisibility(View.GONE);
				}
				break;
			}
			default:
			{
				mIcon.setVisibility(View.GONE);
				break;
			}
		}
		// description (for selected options)
		if (item.getType() == EventType.MADE_FRIEND ||
				item.getType() == EventType.KILL) {
			// take definition from the list
			NPCDefinition def = NPCDefinitionList.getItem(item.getNPCId());
			// display its details
			mDescTitle.setText(def.getName());
			// Both NPC views are made visible again because an earlier event may have hidden them;
			// their visibility also decides whether sharing includes them.
			mDescTitle.setVisibility(View.VISIBLE);
			mDesc.setText(def.getDescription());
			mDesc.setVisibility(View.VISIBLE);
		} else {
			// Other event types hide the NPC block so details from an earlier event neither stay
			// on screen nor get shared.
			mDescTitle.setVisibility(View.GONE);
			mDesc.setVisibility(View.GONE);
		}
	}
}
