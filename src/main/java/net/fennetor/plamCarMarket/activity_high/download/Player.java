/*
 * Attaches a MediaController, which gives play, pause and seek controls, and calls start right
 * after setVideoPath; VideoView begins playing once the file is prepared.
 */
package net.fennetor.plamCarMarket.activity_high.download;

import net.fennetor.plamCarMarket.activity_high.R;
import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放下载到本地的视频，路径由extra "path"给出
 */
public class Player extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		VideoView videoView = (VideoView) findViewById(R.id.videoplayer);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("path"));
		videoView.start();
	}
}
