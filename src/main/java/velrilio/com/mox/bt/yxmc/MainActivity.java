/*
 * Game activity that, after the base setup, registers a YiJiePlatform with GameManager and keeps
 * the screen on while it is shown.
 */
package velrilio.com.mox.bt.yxmc;

import android.os.Bundle;
import android.view.WindowManager;

import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.platform.GameManager;
import com.meldelia.zhaoqin.platform.Platform;

import velrilio.com.mox.bt.yxmc.platform.YiJiePlatform;

public class MainActivity extends GameActivity {
	private Platform platform = new YiJiePlatform();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the base activity is built before the platform is
		// registered.
		GameManager.setPlatform(platform);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
