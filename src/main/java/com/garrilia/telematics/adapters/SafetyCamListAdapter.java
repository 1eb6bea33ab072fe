/*
 * Renders SafetyCampaigns entries as list rows showing the campaign id and title, its date range,
 * the score and distance objective, and a result, reward and icon chosen by campaign status.
 * getView builds each row from scratch and converts distances to kilometres when AppState.isMetric
 * is set. Each row's info icon opens a dialog built by showAlertDialogCommon with the campaign
 * description, but only when that description is non-empty. The two static DecimalFormat instances
 * are shared by every adapter instance and every row.
 */
package com.garrilia.telematics.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AppState;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.SafetyCampaigns;
import com.xemplar.drive.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SafetyCamListAdapter extends BaseAdapter {

	Context context;
	ArrayList<SafetyCampaigns> campaignsInfoList;
	private LayoutInflater inflater = null;

	/**
	 * df2 always prints two decimals with thousands grouping, so 1234.5 becomes 1,234.50. Because
	 * the pattern requires no integer digit, 0.5 becomes .50.
	 */
	private static DecimalFormat df2 = new DecimalFormat("#,###.00");
	/**
	 * df3 keeps one decimal, so a minimum distance of 12.34 shows as 12.3.
	 */
	private static DecimalFormat df3 = new DecimalFormat("#,###.0");

	public SafetyCamListAdapter(
			ArrayList<SafetyCampaigns> campaignsInfoList, Context context) {
		this.campaignsInfoList = campaignsInfoList;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Shows a cancelable dialog with no title bar, built from the error_dialog layout, with the
	 * given title prefixed by # and the given message. The setting image is hidden, and either the
	 * close icon or the OK text dismisses the dialog.
	 */
	private void showAlertDialogCommon(String Message, String AppTitle,
			Context context) {

		final Dialog dialog = new Dialog(context, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.error_dialog);
		// A transparent window background means only the layout's own drawing is visible, not the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(context.getResources().getColor(
						R.color.transparent)));
		final ImageView settingImage = (ImageView) dialog
				.findViewById(R.id.settingImage);
		final ImageView closeIconnew = (ImageView) dialog
				.findViewById(R.id.closeIcon);

		settingImage.setVisibility(View.GONE);
		final TextView title = (TextView) dialog.findViewById(R.id.title);
		final TextView infotext = (TextView) dialog.findViewById(R.id.infotext1);

		final TextView infotext_2 = (TextView) dialog
				.findViewById(R.id.yes_text);

		// The title passes through Html.fromHtml, so any markup in the campaign title is rendered
		// rather than shown literally.
		title.setText(Html.fromHtml("#" + AppTitle));
		infotext.setText(Message);

		infotext_2.setText(context.getResources().getString(
				R.string.general_ok_text));

		closeIconnew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		infotext_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public int getCount() {
		return campaignsInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return campaignsInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/****** @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)  ********/

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a fresh row, so fields that no status branch below touches keep the
		// layout's defaults rather than values from another campaign.
		View vi = inflater
				.inflate(R.layout.row_safety_campaigns_history, null, false);
		final TextView tvcampaignName = (TextView) vi.findViewById(R.id.tv_best);
		final TextView tvcampaignDate = (TextView) vi
				.findViewById(R.id.tvcampaignDate);
		TextView tvObjective = (TextView) vi.findViewById(R.id.tvObjective);
		TextView tvResult = (TextView) vi.findViewById(R.id.tvResult);
		TextView tvReward = (TextView) vi.findViewById(R.id.tvReward);
		TextView tvTobeWon = (TextView) vi.findViewById(R.id.tobewon);
		ImageView ivwon = (ImageView) vi.findViewById(R.id.img_win_lost);
		ImageView ivinfo = (ImageView) vi.findViewById(R.id.campaign_msg);
		final SafetyCampaigns campaigns;

		campaigns = campaignsInfoList.get(position);
		campaigns.getCampaignId();

		tvcampaignName.setText(Html.fromHtml("#" + campaigns.getCampaignId()
				+ ": " + campaigns.getCampaignTitle()));
		tvcampaignDate.setText(Html.fromHtml(campaigns.getCampaignStartDate()
				+ " " + context.getString(R.string.to_colored1) + " "
				+ campaigns.getCampaignEndDate()));
		// The miles text is always set first. The metric block below overwrites it with the
		// kilometre value, rounded to two places and then shown with one decimal through df3.
		tvObjective.setText(Html.fromHtml("<font color=#353535>>=</font> "
				+ campaigns.getObjective() + " "
				+ context.getString(R.string.score_colored) + " "
				+ context.getString(R.string.with_colored)
				+ " <font color=#353535>>=</font> "
				+ df3.format(campaigns.getMinDistance()) + " "
				+ context.getString(R.string.miles_colored)));

		if (AppState.isMetric) {
			tvObjective.setText(Html.fromHtml("<font color=#353535>>=</font> "
					+ campaigns.getObjective() + " "
					+ context.getString(R.string.score_colored) + " "
					+ context.getString(R.string.with_colored)
					+ " <font color=#353535>>=</font> "
				+ df3.format(AppUtility.roundTo2Decimals(AppUtility.kmConvert(campaigns.getMinDistance()))) + " "
					+ context.getString(R.string.Unit_setting_km)));
		}

		// Statuses 2 and 3 share the reward text and icon and show the to-be-won label. They
		// differ only in the result prefix: "Campaign" for 2 and a single space for 3. Statuses
		// outside 2 to 5 leave the result, reward and icon as inflated.
		if (campaigns.getCampaignStatus() == 2
				|| campaigns.getCampaignStatus() == 3) {
			if(campaigns.getCampaignStatus() == 2)
			{
				tvResult.setText("Campaign " + campaigns.getCampaignStatusName());
			}
			else{
				tvResult.setText(" " + campaigns.getCampaignStatusName());
			}
			// A reward of 25 renders as $25.00 followed by a space.
			tvReward.setText("$" + df2.format(campaigns.getCampaignReward())
					+ " ");
			ivwon.setImageResource(R.drawable.campaign_icon01);
			tvTobeWon.setVisibility(View.VISIBLE);
		}

		if (campaigns.getCampaignStatus() == 4) {
			tvResult.setText("Campaign " + campaigns.getCampaignStatusName());
			tvReward.setText("$" + df2.format(campaigns.getCampaignReward()));
			ivwon.setImageResource(R.drawable.campaign_icon04);

			tvTobeWon.setVisibility(View.GONE);

		}
		// Status 5 first sets the earned reward, which the winner checks below may overwrite. A
		// winner value other than 0 or 1 keeps this text along with the layout's icon and result.
		if (campaigns.getCampaignStatus() == 5) {
			tvReward.setText("$" + df2.format(campaigns.getRewaradEarned()));

			if (campaigns.getWinner() == 0) {
				ivwon.setImageResource(R.drawable.campaign_icon03);
				tvResult.setText(Html.fromHtml(context.getString(R.string.lost_colored)
								+ " "+ context.getString(R.string.score_colored)
								+ " " + df2.format(campaigns.getScoreAchieved()) + " "
								+ context.getString(R.string.with_colored)
								+ " " + AppUtility.formatTo1DecimalString(campaigns.getDistanceDriven()) + " "
								+ context.getString(R.string.miles_colored)));

				if(AppState.isMetric){
					tvResult.setText(Html.fromHtml(context.getString(R.string.lost_colored)
							+ " "+ context.getString(R.string.score_colored)
							+ " " + df2.format(campaigns.getScoreAchieved()) + " "
							+ context.getString(R.string.with_colored)
							+ " " + AppUtility.formatTo1DecimalString(AppUtility.roundTo2Decimals(AppUtility.kmConvert(campaigns.getDistanceDriven()))) + " "
							+ context.getString(R.string.Unit_setting_km)));
				}
				// A lost campaign always shows $0, replacing the earned amount set above.
				tvReward.setText("$0");
			}

			if (campaigns.getWinner() == 1) {
				tvReward.setText("$" + df2.format(campaigns.getRewaradEarned()));
				// A reward_share of 1 selects campaign_icon05; any other value selects
				// campaign_icon02.
				if(campaigns.getReward_share()==1)
					ivwon.setImageResource(R.drawable.campaign_icon05);
				else
					ivwon.setImageResource(R.drawable.campaign_icon02);
				tvResult.setText(Html.fromHtml(context.getString(R.string.won_colored)
								+ " "+ context.getString(R.string.score_colored)
								+ " " + df2.format(campaigns.getScoreAchieved()) + " "
								+ context.getString(R.string.with_colored)
								+ " " + AppUtility.formatTo1DecimalString(campaigns.getDistanceDriven()) + " "
								+ context.getString(R.string.miles_colored)));
				if(AppState.isMetric){
					tvResult.setText(Html.fromHtml(context.getString(R.string.won_colored)
							+ " "+ context.getString(R.string.score_colored)
							+ " " + df2.format(campaigns.getScoreAchieved()) + " "
							+ context.getString(R.string.with_colored)
							+ " " + AppUtility.formatTo1DecimalString(AppUtility.roundTo2Decimals(AppUtility.kmConvert(campaigns.getDistanceDriven()))) + " "
							+ context.getString(R.string.Unit_setting_km)));
				}
			}
			tvTobeWon.setVisibility(View.GONE);
		}

		// Clicking opens the description dialog, titled with the campaign id and title. A null or
		// empty description makes the click do nothing.
		ivinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String desc = campaignsInfoList.get(position).getCampaign_description();
				if(desc!=null && desc.length()>0){
					String result = campaigns.getCampaignId() +": "+ campaigns.getCampaignTitle();
					showAlertDialogCommon(desc, result, context);
				}
			}
		});
		return vi;

	}

}
