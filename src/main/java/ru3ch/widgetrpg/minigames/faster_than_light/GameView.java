/*
 * A custom view that inflates the minigame's playfield with a space area, a fire button and a
 * spaceship button, maps each click to the SPACE, FIRE or SPACESHIP constant and hands it to the
 * one registered GameViewListener. It also runs the fire button's frame animation on request.
 * GameActivity registers the listener and calls animateFire as play starts and stops.
 */
package ru3ch.widgetrpg.minigames.faster_than_light;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import ru3ch.widgetrpg.R;

public class GameView extends FrameLayout
{
    // game objects
    public static final int
	    SPACE     = 1,
	    FIRE      = 2,
	    SPACESHIP = 3;

    // ui
    private LinearLayout   lSpace;
    private ImageButton    btnFire,
    		           btnSpaceship;
    private AnimationDrawable fireAnimation;

    // listener
    private GameViewListener mListener;

    @SuppressWarnings("deprecation")
    public GameView(Context context, AttributeSet attrs)
    {
	super(context, attrs);

	// prepare layout
	LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View layout = vi.inflate(R.layout.view_mg_faster_than_light, this);

	// event handler
	OnGameObjectClickListener tapListener = new OnGameObjectClickListener();

	// get ui elements
	lSpace = (LinearLayout) layout.findViewById(R.id.l_ftl_view_space);
	btnFire = (ImageButton) layout.findViewById(R.id.btn_ftl_v_fire);
	btnSpaceship = (ImageButton) layout.findViewById(R.id.btn_ftl_v_spaceship);

	// set listener
	lSpace.setOnClickListener(tapListener);
	btnFire.setOnClickListener(tapListener);
	btnSpaceship.setOnClickListener(tapListener);

	// animate fire
	btnFire.setBackgroundResource(R.drawable.spaceship_fire);
	// The animation is read back from the fire button's background, so that background must be set
	// first.
	fireAnimation = (AnimationDrawable) btnFire.getBackground();
    }

    // public
    public void animateFire(boolean on)
    {
	if (on)
	{
	    fireAnimation.start();
	}
	else
	{
	    fireAnimation.stop();
	}
    }

    public void dispose()
    {
	lSpace = null;
	btnSpaceship = null;
	btnFire = null;
	fireAnimation = null;
	// Dropping the listener stops clicks from reaching the activity after it is destroyed.
	mListener = null;
    }

    public void setListener(GameViewListener listener)
    {
	mListener = listener;
    }

    // delegates
    private class OnGameObjectClickListener implements View.OnClickListener
    {
	@Override
	public void onClick(View v)
	{
	    // determine id of object clicked
	    int gameObjectId;
	    // Maps the clicked view's id to its game object; the values 1 to 3 must stay consecutive
	    // because GameActivity steps the required action through them and wraps at both ends.
	    switch (v.getId())
	    {
		case R.id.btn_ftl_v_fire:
		    gameObjectId = GameView.FIRE;
		    break;
		case R.id.btn_ftl_v_spaceship:
		    gameObjectId = GameView.SPACESHIP;
		    break;
		case R.id.l_ftl_view_space:
		    gameObjectId = GameView.SPACE;
		    break;
		default:
		    // An unknown id sends 0, which matches no required action and counts as a wrong tap
		    // during play.
		    gameObjectId = 0;
		    break;
	    }

	    // Clicks before setListener or after dispose are dropped.
	    if (mListener != null)
	    {
		mListener.onGameObjectClick(gameObjectId);
	    }
	}
    }

    // listener
    public interface GameViewListener
    {
	void onGameObjectClick(int gameObjectId);
    }
}
