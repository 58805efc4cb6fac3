/*
 * Lists local videos with a thumbnail, a duration label and a check mark, keeping the selection in
 * each bean's isSeleted flag. setVideoList loads the beans, toggleSelection flips one from a row
 * click, and getSelectedVideos reads them back. getView reuses tagged rows, shows a placeholder,
 * formats the duration and asks a VideoThumbLoader to fill in the thumbnail for the row's path.
 */
package com.torrevan.joyshowcampus.adapter.fileviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.common.fileviewer.SystemVideoBean;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.VideoThumbLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class SystemVideoAdapter extends BaseAdapter {

	final ArrayList<SystemVideoBean> videos = new ArrayList<SystemVideoBean>();

	final LayoutInflater inflater;

	// 显示视频缩略图
	private VideoThumbLoader durationFormatter;

	public SystemVideoAdapter(Context context) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		durationFormatter = new VideoThumbLoader();
	}

	/**
	 * Formats a millisecond count as clock time in UTC so no offset is added. For example, 3723000
	 * gives 01:02:03, and 25 hours shows as 01:00:00 because HH wraps at 24.
	 */
	private String formatDuration(Long duration) {
		SimpleDateFormat sdf = DateUtils.getDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return sdf.format(duration);
	}

	public void setVideoList(ArrayList<SystemVideoBean> allVideos) {
		try {
			videos.clear();
			videos.addAll(allVideos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/**
	 * v must be a row from getView, because its tag is cast to the holder. Selecting records the
	 * index in videoIndex, and deselecting sets it to -1.
	 */
	public void toggleSelection(View v, int index) {

		if (videos.get(index).isSeleted) {
			videos.get(index).isSeleted = false;
			videos.get(index).videoIndex = -1;
		} else {
			videos.get(index).isSeleted = true;
			videos.get(index).videoIndex = index;

		}

		((VideoViewHolder) v.getTag()).checkBox
				.setSelected(videos.get(index).isSeleted);
	}

	@Override
	public SystemVideoBean getItem(int item) {
		return videos.get(item);
	}

	public ArrayList<SystemVideoBean> getSelectedVideos() {
		// This local list shadows the field, which is why the loop reads this.videos.
		ArrayList<SystemVideoBean> videos = new ArrayList<SystemVideoBean>();
		for (int i = 0; i < this.videos.size(); i++) {
			if (this.videos.get(i).isSeleted) {
				SystemVideoBean videobean = this.videos.get(i);
				videos.add(videobean);
			}
		}
		return videos;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (VideoViewHolder) convertView.getTag();
		} else {
			convertView = inflater
					.inflate(R.layout.item_sys_video, null, false);
			holder = new VideoViewHolder();
			holder.thumb = (ImageView) convertView
					.findViewById(R.id.imageView_item_album_thumb);
			holder.duration = (TextView) convertView
					.findViewById(R.id.textView_item_video_duration);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.imageView_item_album_check);
			convertView.setTag(holder);
		}
		// 设置存放图标的ImageView 的tag为图片原路径,当重新加载时,起到判断是否重复加载的作用
		final String sdcardPath = videos.get(position).sdcardPath;
		holder.thumb.setTag(sdcardPath);
		// The placeholder goes in first so a recycled row does not show the previous video's frame
		// while the thumbnail loads.
		holder.thumb.setImageResource(R.drawable.common_bg_default_square);
		holder.duration.setText(formatDuration(Long.valueOf(videos.get(position).videoDuration)));
		durationFormatter.displayThumbnail(sdcardPath, holder.thumb);

		// Reset on each bind so a recycled row matches the current bean's selection.
		holder.checkBox.setSelected(videos.get(position).isSeleted);

		return convertView;
	}

	class VideoViewHolder {
		ImageView thumb;
		TextView duration;
		ImageView checkBox;
	}
}
