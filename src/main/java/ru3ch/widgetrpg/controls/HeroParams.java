/*
 * A compound view that shows the hero's level, free points, experience, experience bonus, four
 * stat bars and a hunger bar, all read from the static Hero state. In distribution mode, a tap on
 * a stat bar spends one free point on that bar. A long press repeats this every 150 ms through a
 * PointDistributor posted on a Handler. Spent points are counted in mPointsUsed, and all four stat
 * bars are rescaled to one shared maximum. confirmPointsDistribution writes the pending increments
 * to Hero and the quest counters, while undoPointsDistribution drops them and redraws from Hero.
 * The overflow menu button passes the allowed entries to a listener.
 */
package ru3ch.widgetrpg.controls;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru3ch.common.PopupMenuItemValue;
import ru3ch.common.ProgressBar;
import ru3ch.common.TextViewPlus;
import ru3ch.widgetrpg.R;
import ru3ch.widgetrpg.UIBase;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Map;
import ru3ch.widgetrpg.entities.QuestEvent;
import ru3ch.widgetrpg.entities.QuestEventList;

public class HeroParams extends LinearLayout implements View.OnClickListener, View.OnLongClickListener
{
	private TextViewPlus mTxtLevel;
	private TextViewPlus mTxtPoints;
	private TextViewPlus mTxtXPBonus;
	private ProgressBar mPbExperience;
	private ProgressBar mPbHealth;
	private ProgressBar mPbAttack;
	private ProgressBar mPbDefense;
	private ProgressBar mPbLuck;
	private ProgressBar mPbHunger;
	private View mViewHunger;
	private ImageButton mBtnMenu;
	/**
	 * Receives overflow menu requests; while it is null, the menu button does nothing.
	 */
	private UIBase.MenuOverflowListener mMenuListener;
	/**
	 * True while free points are being assigned; clicks and long clicks on the stat bars are
	 * ignored otherwise.
	 */
	private boolean mInDistributeMode;
	/**
	 * Points spent in the current session but not yet taken from the hero; the points label shows
	 * Hero.getPoints() minus this.
	 */
	private int mPointsUsed;
	private PointDistributor mPointDistributor;
	/**
	 * Created on the constructing thread, so the distributor's repeated runs happen on that
	 * thread's looper.
	 */
	private Handler mPointDistributionHandler;
	
	/* 
	 * Constructor
	 */
	public HeroParams(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = layoutInflater.inflate(R.layout.control_hero_params, this);
		
		Resources resources = context.getResources();
		
		// This runs before mPointDistributor is created, which is why cancelAutoDistribution
		// checks it for null.
		setPointsDistributionMode(false);
		
		mTxtLevel = (TextViewPlus)rootView.findViewById(R.id.txt_heroParams_lvl);
		
		mTxtPoints = (TextViewPlus)rootView.findViewById(R.id.txt_heroParams_points);
		
		mTxtXPBonus = (TextViewPlus)rootView.findViewById(R.id.txt_heroParams_xpBonus);
		
		mPbExperience = (ProgressBar)rootView.findViewById(R.id.pb_heroParams_xp);
		mPbExperience.setColors(resources.getColor(R.color.progressBar_progress_xp), resources.getColor(R.color.progressBar_progress_xp_new));
		
		mPbHealth = (ProgressBar)rootView.findViewById(R.id.pb_heroParams_health);
		// Only the four stat bars get this control as their click and long-click listener; the
		// experience and hunger bars only display.
		mPbHealth.setOnClickListener(this);
		mPbHealth.setOnLongClickListener(this);
		mPbHealth.setColors(resources.getColor(R.color.progressBar_progress_health), resources.getColor(R.color.progressBar_progress_health_new));
		
		mPbAttack = (ProgressBar)rootView.findViewById(R.id.pb_heroParams_attack);
		mPbAttack.setOnClickListener(this);
		mPbAttack.setOnLongClickListener(this);
		mPbAttack.setColors(resources.getColor(R.color.progressBar_progress_attack), resources.getColor(R.color.progressBar_progress_attack_new));
		
		mPbDefense = (ProgressBar)rootView.findViewById(R.id.pb_heroParams_defense);
		mPbDefense.setOnClickListener(this);
		mPbDefense.setOnLongClickListener(this);
		mPbDefense.setColors(resources.getColor(R.color.progressBar_progress_defense), resources.getColor(R.color.progressBar_progress_defense_new));
		
		mPbLuck = (ProgressBar)rootView.findViewById(R.id.pb_heroParams_luck);
		mPbLuck.setOnClickListener(this);
		mPbLuck.setOnLongClickListener(this);
		mPbLuck.setColors(resources.getColor(R.color.progressBar_progress_luck), resources.getColor(R.color.progressBar_progress_luck_new));
		
		mPbHunger = (ProgressBar)rootView.findViewById(R.id.pb_heroParams_hunger);
		mPbHunger.setColors(resources.getColor(R.color.progressBar_progress_hunger), resources.getColor(R.color.progressBar_progress_hunger));
		mViewHunger = rootView.findViewById(R.id.v_heroParams_hunger);
		
		mBtnMenu = (ImageButton)rootView.findViewById(R.id.btn_heroParams_menu);
		mBtnMenu.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				onMenuOverflowClick(view);
			}
		});
		
		mPointDistributor = new PointDistributor();
		mPointDistributionHandler = new Handler();
	}
	
	/*
	 * Calculate maximum value for contained progress bars
	 * 
	 * @param addDeltas Flag indicating if calculated value should contain point deltas
	 */
	private long calculateProgressBarMaxValue(boolean addDeltas)
	{
		// With addDeltas, the pending increments of the session are included, so the scale grows
		// as points are assigned. Health has no bonus term, while the other three add their bonus.
		long health = Hero.getHealth() + (addDeltas ? mPbHealth.getDelta() : 0);
		long attack = Hero.getAttack() + Hero.getAttackBonus() + (addDeltas ? mPbAttack.getDelta() : 0);
		long defense = Hero.getDefense() + Hero.getDefenseBonus() + (addDeltas ? mPbDefense.getDelta() : 0);
		long luck = Hero.getLuck() + Hero.getLuckBonus() + (addDeltas ? mPbLuck.getDelta() : 0);
		
		long maxValue = Math.max(health, Math.max(attack, Math.max(defense, luck)));
		
		// Rounds up to the next multiple of 10, so all bars share one scale: a largest value of 47
		// gives 50, while exactly 50 stays 50.
		if ((maxValue % 10.0f) != 0)
			maxValue = ((maxValue / 10) + 1) * 10;
		
		return maxValue;
	}
	
	/*
	 * Cancel auto point distribution
	 */
	private void cancelAutoDistribution()
	{
		if (mPointDistributor != null && mPointDistributor.isOngoing())
		{
			mPointDistributor.setOngoing(false);
			// Removing the queued callback is needed because run re-reads the flag from the
			// pressed state, so clearing the flag alone would not stop a queued run.
			mPointDistributionHandler.removeCallbacks(mPointDistributor);
		}
	}
	
	/*
	 * Distribute single point to given perameter
	 */
	private void distributePoint(View view)
	{
		// With no points left the call does nothing, so neither taps nor a long-press repeat can
		// spend more than the hero has.
		if (Hero.getPoints() - mPointsUsed > 0)
		{
			mPointsUsed++;
			
			mTxtPoints.setText(Helper.numberToFormattedString(Hero.getPoints() - mPointsUsed));
			
			// The view is one of the four stat bars, since only they route clicks here.
			ProgressBar progressBar = (ProgressBar)view;
			progressBar.setNewProgress(1);
			
			// All four bars are rescaled together because the bar that gained the point may pass
			// the shared maximum; for example, attack 50 plus one point makes 51, which moves the
			// scale to 60.
			long maxValue = calculateProgressBarMaxValue(true);
			mPbHealth.setNewMaxValue(maxValue);
			mPbAttack.setNewMaxValue(maxValue);
			mPbDefense.setNewMaxValue(maxValue);
			mPbLuck.setNewMaxValue(maxValue);
		}
	}
	
	/*
	 * Generate context menu of control
	 */
	private void onMenuOverflowClick(View view)
	{
		if (mMenuListener != null)
		{
			// Entries 0 and 1 are always offered; with free points, entry 2 is added outside
			// distribution mode and entries 3 and 4 inside it.
			ArrayList<PopupMenuItemValue> includedMenuItemValues = new ArrayList<PopupMenuItemValue>();
			includedMenuItemValues.add(new PopupMenuItemValue(0));
			includedMenuItemValues.add(new PopupMenuItemValue(1));
			
			if (Hero.getPoints() > 0)
			{
				if (!mInDistributeMode)
					includedMenuItemValues.add(new PopupMenuItemValue(2));
				else
				{
					includedMenuItemValues.add(new PopupMenuItemValue(3));
					includedMenuItemValues.add(new PopupMenuItemValue(4));
				}
			}
			
			mMenuListener.onMenuOverflowClick(view, R.array.menu_overflow_points, includedMenuItemValues, null);
		}
	}
	
	/*
	 * Confirm distributed points
	 */
	public void confirmPointsDistribution()
	{
		// Cancelling first keeps a queued repeat from adding a point after the increments have
		// been read.
		cancelAutoDistribution();
		
		// Health
		if (mPbHealth.getDelta() > 0)
		{
			Hero.increaseHealth(mPbHealth.getDelta());
			// Deltas are cast to int for the quest counters.
			QuestEventList.getItem(QuestEvent.HEALTH_INCREASED).increment((int)mPbHealth.getDelta());
		}
		
		// Attack
		if (mPbAttack.getDelta() > 0)
		{
			Hero.increaseAttack(mPbAttack.getDelta());
			QuestEventList.getItem(QuestEvent.ATTACK_INCREASED).increment((int)mPbAttack.getDelta());
		}
		
		// Defense
		if (mPbDefense.getDelta() > 0)
		{
			Hero.increaseDefense(mPbDefense.getDelta());
			QuestEventList.getItem(QuestEvent.DEFENSE_INCREASED).increment((int)mPbDefense.getDelta());
		}
		
		// Luck
		if (mPbLuck.getDelta() > 0)
		{
			Hero.increaseLuck(mPbLuck.getDelta());
			QuestEventList.getItem(QuestEvent.LUCK_INCREASED).increment((int)mPbLuck.getDelta());
		}
		
		// The session's spent points are subtracted in one step after the stats are raised.
		Hero.decreasePoints(mPointsUsed);
		
		// Resetting the mode clears mPointsUsed, and update redraws every bar from the new hero
		// values.
		setPointsDistributionMode(false);
		update();
	}
	
	/*
	 * On click event handler
	 */
	public void onClick(View view)
	{
		if (mInDistributeMode)
		{
			// Because onLongClick returns false, the release that ends a long press still arrives
			// here while the repeat is running, and it stops the repeat instead of adding another
			// point.
			if (mPointDistributor.isOngoing())
			{
				mPointDistributor.setView(view);
				mPointDistributor.setOngoing(false);
				mPointDistributionHandler.removeCallbacks(mPointDistributor);
			}
			else
				distributePoint(view);
		}
	}
	
	/*
	 * On long click event handler
	 */
	public boolean onLongClick(View view)
	{
		if (mInDistributeMode)
		{
			// Starts the repeat at once; PointDistributor.run assigns a point and reposts itself.
			mPointDistributor.setView(view);
			mPointDistributor.setOngoing(true);
			mPointDistributionHandler.post(mPointDistributor);
		}
		
		// Returning false lets the release deliver onClick, which is what stops the repeat.
		return false;
	}
	
	/*
	 * Subscribe to overflow menu event listener
	 */
	public void setMenuOverflowListener(UIBase.MenuOverflowListener listener)
	{
		mMenuListener = listener;
	}
	
	/*
	 * Enter/leave points distribution mode
	 */
	public void setPointsDistributionMode(boolean inDistribute)
	{
		// Any running repeat is stopped whenever the mode changes, in either direction.
		cancelAutoDistribution();
		
		// Set mode flag
		mInDistributeMode = inDistribute;
		
		// Clear points used
		mPointsUsed = 0;
	}
	
	/*
	 * Undo distributed points
	 */
	public void undoPointsDistribution()
	{
		// The hero was not changed during the session, so clearing the count and redrawing from
		// Hero shows the stored values again.
		setPointsDistributionMode(false);
		
		update();
	}
	
	/*
	 * Update player level, points, XP
	 */
	public void updateLevelPointsXP()
	{
		mTxtLevel.setText(String.valueOf(Hero.getLevel()));
		mTxtPoints.setText(Helper.numberToFormattedString(Hero.getPoints()));
		// The bar shows experience above the current level's minimum against a fixed scale of
		// 2500, while its label shows total experience.
		mPbExperience.setProgress(Helper.numberToFormattedString(Hero.getExperience()),
								  Hero.getExperience() - Hero.getLevelExperienceMin(), 2500L);
	}
	
	/*
	 * Update player XP treasure bonus multiplier
	 */
	public void updateExperienceBonusMultiplier()
	{
		int multiplier = Hero.getExperienceBonusMultiplier();
		
		// A multiplier of 25 is shown as +25%; zero or a negative value hides the label.
		if (multiplier > 0)
		{
			mTxtXPBonus.setText(String.format("+%s%%", multiplier));
			mTxtXPBonus.setVisibility(View.VISIBLE);
		}
		else
			mTxtXPBonus.setVisibility(View.GONE);
	}
	
	/*
	 * Update player attributes
	 */
	public void update()
	{
		updateLevelPointsXP();
		updateExperienceBonusMultiplier();
		
		// Health
		long health = Hero.getHealth();
		
		// Attack
		long attack = Hero.getAttack() + Hero.getAttackBonus();
		
		// Defense
		long defense = Hero.getDefense() + Hero.getDefenseBonus();
		
		// Luck
		long luck = Hero.getLuck() + Hero.getLuckBonus();
		
		// Calculate max value
		long maxValue = calculateProgressBarMaxValue(false);
		
		// Update progress bars
		mPbHealth.setProgress(Helper.numberToFormattedString(health), health, maxValue);
		// Each stat bar is drawn against the shared maximum computed without pending increments.
		mPbAttack.setProgress(Helper.numberToFormattedString(attack), attack, maxValue);
		mPbDefense.setProgress(Helper.numberToFormattedString(defense), defense, maxValue);
		mPbLuck.setProgress(Helper.numberToFormattedString(luck), luck, maxValue);
		
		// Update hunger
		if (Hero.getMap() == Map.DARK_FOREST)
		{
			// The hunger row is shown only on the DARK_FOREST map and hidden everywhere else.
			mViewHunger.setVisibility(View.VISIBLE);
			// The label is hunger as a rounded percentage of 2500; for example, a hunger of 1250
			// shows 50.
			mPbHunger.setProgress(String.valueOf(Math.round(100.0f * (Hero.getHunger() / 2500.0f))),
								  Hero.getHunger(), 2500L);
		}
		else
			mViewHunger.setVisibility(View.GONE);
	}
	
	/*
	 * Point distributor
	 */
	private class PointDistributor implements Runnable
	{
		/**
		 * The stat bar that receives points; it is set before each post.
		 */
		private View mView;
		private boolean mIsOngoing;
		
		/* 
		 * Constructor
		 */
		public PointDistributor()
		{
			mIsOngoing = false;
		}
		
		/*
		 * Get flag indicating if point distribution is ongoing
		 */
		public boolean isOngoing()
		{
			return mIsOngoing;
		}
		
		/*
		 * Run method
		 * 
		 * (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run()
		{
			// A finger slid off the bar brings no click, so the repeat also ends once the bar is
			// no longer pressed.
			mIsOngoing = mView.isPressed();
			if (!mIsOngoing)
				return;
			distributePoint(mView);
			// Reposts itself while the bar is pressed; removeCallbacks in cancelAutoDistribution or
			// onClick also stops it.
			mPointDistributionHandler.postDelayed(mPointDistributor, 150);
		}
		
		/*
		 * Set flag indicating if point distribution is ongoing
		 */
		public void setOngoing(boolean isOngoing)
		{
			mIsOngoing = isOngoing;
		}
		
		/*
		 * Set view whose parameters are to be distributed
		 */
		public void setView(View view)
		{
			mView = view;
		}
	}
}
