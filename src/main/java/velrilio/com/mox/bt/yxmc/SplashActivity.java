/*
 * Splash screen on a white background. When the splash stops, it opens MainActivity and finishes
 * itself, so Back never returns to it.
 */
package velrilio.com.mox.bt.yxmc;

import android.content.Intent;
import android.graphics.Color;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class SplashActivity extends SFOnlineSplashActivity
{
	@Override
	public int getBackgroundColor()//back ground color
	{
		return Color.WHITE;
	}

	@Override
	public void onSplashStop()
	{
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
