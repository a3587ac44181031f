package com.jirbo.adcolony;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for an AdColony rewarded (V4VC) ad of a zone. A show plays the video (started, attempt
 * finished) and counts the view toward the zone's reward; the confirmation dialog asks first, the
 * results dialog tells of a reward.
 */
public class AdColonyV4VCAd extends AdColonyAd {
	private final String mZoneId;
	private AdColonyAdListener mListener;
	private boolean mConfirmationDialog = false;
	private boolean mResultsDialog = false;

	public AdColonyV4VCAd(String zoneId) {
		mZoneId = zoneId;
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		mListener = listener;
		return this;
	}

	public AdColonyV4VCAd withConfirmationDialog() {
		mConfirmationDialog = true;
		return this;
	}

	public AdColonyV4VCAd withResultsDialog() {
		mResultsDialog = true;
		return this;
	}

	public boolean isReady() {
		return !AdColony.sPaused && getAvailableViews() > 0;
	}

	public int getAvailableViews() {
		int[] zone = AdColony.sZones.get(mZoneId);
		return zone != null ? zone[0] : 0;
	}

	public int getRemainingViewsUntilReward() {
		int[] zone = AdColony.sZones.get(mZoneId);
		return zone != null ? zone[1] : 0;
	}

	/**
	 * A fixed name here and, below, a fixed amount; AdColony takes both from the zone's dashboard
	 * settings.
	 */
	public String getRewardName() {
		return AdColony.REWARD_NAME;
	}

	public int getRewardAmount() {
		return AdColony.REWARD_AMOUNT;
	}

	public int getViewsPerReward() {
		return AdColony.VIEWS_PER_REWARD;
	}

	public void show() {
		if (!mConfirmationDialog) {
			play();
			return;
		}
		new AlertDialog.Builder(AdColony.sActivity)
			.setMessage("Watch a video to earn " + getRewardAmount() + " " + getRewardName() + "?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					play();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.show();
	}

	private void play() {
		if (!isReady()) {
			finish();
			return;
		}
		final AdColonyAd ad = this;
		AdColony.post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onAdColonyAdStarted(ad);
				}
			}
		});
		AdColony.post(new Runnable() {
			public void run() {
				int[] zone = AdColony.sZones.get(mZoneId);
				zone[0]--;
				zone[1]--;
				mShown = true;
				finish();
				if (zone[1] == 0) {
					zone[1] = AdColony.VIEWS_PER_REWARD;
					reward();
				}
				if (zone[0] == 0) {
					AdColony.availabilityChanged(false, mZoneId);
				}
			}
		});
	}

	private void finish() {
		if (mListener != null) {
			mListener.onAdColonyAdAttemptFinished(this);
		}
	}

	private void reward() {
		// Always a successful reward in this stub, while AdColony can report a reward that failed.
		AdColonyV4VCReward reward = new AdColonyV4VCReward(true, getRewardName(), getRewardAmount());
		for (AdColonyV4VCListener listener : AdColony.sV4VCListeners) {
			listener.onAdColonyV4VCReward(reward);
		}
		if (mResultsDialog) {
			new AlertDialog.Builder(AdColony.sActivity)
				.setMessage("You earned " + getRewardAmount() + " " + getRewardName() + ".")
				.setPositiveButton("OK", null)
				.show();
		}
	}
}
