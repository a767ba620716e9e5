/*
 * Shows a choice between two saved-game snapshots and the local save, and records which one the
 * player picks. displaySnapshots stores the two snapshots and a conflict id, fills each button's
 * text with formatted details, and enables the buttons. The first accepted click stores a
 * resolution number, hands a snapshot to the listener and disables the buttons again. The owner
 * can then read getResolutionId and getConflictId to act on the choice.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import ru3ch.common.PopupWindow;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.SaveGame;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;

public class PopupSelectSnapshot extends LinearLayout {
    private String mSnapshotDetailsFormat;
    private String mLocalSaveDetailsFormat;
    /**
     * False until displaySnapshots runs and false again after one accepted click, so clicks before
     * any data is shown, and repeated clicks, are ignored.
     */
    private boolean mButtonsActive;
    private Snapshot mCloudSnapshot;
    private Snapshot mConflictSnapshot;
    private String mConflictId;
    /**
     * Holds 1, 2 or 3 for the last accepted click and stays 0 until a button has been accepted.
     */
    private int mResolutionId;
    private TextViewPlus mTxtBtnCloud;
    private TextViewPlus mTxtBtnConflict;
    private TextViewPlus mTxtBtnLocal;
    private PopupWindow.PopupWindowListener mListener;

    public PopupSelectSnapshot(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.control_popup_select_snapshot, this);
        mButtonsActive = false;
        mSnapshotDetailsFormat = context.getString(R.string.popupSelectSnapshot_details_format);
        mLocalSaveDetailsFormat = context.getString(R.string.popupSelectSnapshot_details_format_local);
        mTxtBtnCloud = (TextViewPlus) rootView.findViewById(R.id.txt_ss_cloudSnapshot);
        mTxtBtnConflict = (TextViewPlus) rootView.findViewById(R.id.txt_ss_conflictSnapshot);
        mTxtBtnLocal = (TextViewPlus) rootView.findViewById(R.id.txt_ss_localSave);

        // One shared listener serves all three buttons, and onButtonClick tells them apart by view
        // id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        };
        rootView.findViewById(R.id.btn_ss_cloudSnapshot).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_ss_conflictSnapshot).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_ss_localSave).setOnClickListener(clickListener);
    }

    private String getLocalSaveDetails() {
        // Counts each overall click as one second of play. For example, 5,400 clicks become
        // 5,400,000 ms, which shows as 1 hour 30 minutes.
        return String.format(mLocalSaveDetailsFormat, Hero.getLevel(),
                getPlayedTime(SaveGame.getClicksOverall() * 1000L));
    }

    private String getPlayedTime(long playedTimeMS) {
        // Example: 5,400,000 ms gives 90 minutes, shown as 1 hour 30 minutes.
        int timeMins = (int)(playedTimeMS / (1000 * 60));
        // Integer division drops leftover seconds, so anything below 60,000 ms shows as 0 minutes
        // through the minutes-only format.
        int timeHours =  timeMins / 60;
        timeMins = timeMins % 60;
        if (timeHours > 0) {
            return String.format(Helper.getString(R.string.popupSelectSnapshot_details_hoursNminutes), timeHours, timeMins);
        } else {
            return String.format(Helper.getString(R.string.popupSelectSnapshot_details_minutes), timeMins);
        }
    }

    private String getSnapshotDetails(Snapshot snapshot, boolean isCloud) {
        SnapshotMetadata metadata = snapshot.getMetadata();
        // The format gets four arguments in this order: the cloud or conflict label, the snapshot
        // description, its played time and its last-modified time.
        return String.format(mSnapshotDetailsFormat,
                Helper.getString(isCloud ? R.string.popupSelectSnapshot_details_cloud : R.string.popupSelectSnapshot_details_conflict),
                metadata.getDescription(), getPlayedTime(metadata.getPlayedTime()), Helper.getUserTimeStampString(metadata.getLastModifiedTimestamp()));
    }

    private void onButtonClick(View btn) {
        if (mButtonsActive && mListener != null) {
            // 1 = cloud snapshot, 2 = conflict snapshot, 3 = local save
            switch (btn.getId()) {
                case R.id.btn_ss_cloudSnapshot:
                    mResolutionId = 1;
                    break;
                case R.id.btn_ss_conflictSnapshot:
                    mResolutionId = 2;
                    break;
                case R.id.btn_ss_localSave:
                    mResolutionId = 3;
                    break;
            }
            // The conflict button passes the conflict snapshot, while the cloud and local-save
            // buttons both pass the cloud snapshot. The listener therefore needs getResolutionId
            // to tell those two apart.
            mListener.onActionPerformed(btn.getId() == R.id.btn_ss_conflictSnapshot ? mConflictSnapshot : mCloudSnapshot);
            // Cleared after the listener call, so only one choice is reported for each
            // displaySnapshots.
            mButtonsActive = false;
        }
    }


    public void clearConfilicId() {
        mConflictId = null;
    }

    public void close() {
        if (mListener != null) {
            mListener.onCloseClick();
        }
    }

    /**
     * Both snapshots must be non-null, because their metadata is read to build the button texts.
     */
    public void displaySnapshots(Snapshot cloudSnapshot, Snapshot conflictSnapshot, String conflictId) {
        mCloudSnapshot = cloudSnapshot;
        mConflictSnapshot = conflictSnapshot;
        mConflictId = conflictId;
        mTxtBtnCloud.setText(getSnapshotDetails(mCloudSnapshot, true));
        mTxtBtnConflict.setText(getSnapshotDetails(mConflictSnapshot, false));
        mTxtBtnLocal.setText(getLocalSaveDetails());
        // The buttons become clickable only after all three texts are filled.
        mButtonsActive = true;
    }

    public String getConflictId() {
        return mConflictId;
    }

    public int getResolutionId() {
        return mResolutionId;
    }

    public void setListener(PopupWindow.PopupWindowListener listener) {
        mListener = listener;
    }
}
