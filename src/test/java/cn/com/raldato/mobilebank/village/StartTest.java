/*
 * Launches the splash screen under Robolectric and checks that it starts ProcessService, that
 * AppConfig.baseUrl holds the test server address, and that it leads to MainActivity, whose home
 * grid has 12 cells with 9 labelled; the drawn home screen is then saved as a PNG.
 */
package cn.com.raldato.mobilebank.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cn.com.raldato.mobilebank.village.activity.MainActivity;
import cn.com.raldato.mobilebank.village.activity.SplashActivity;
import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.service.ProcessService;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	/** Also leaves the home screen as target/home.png, drawn with Robolectric's native graphics. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void splashLeadsToTheHomeGrid() throws Exception {
		SplashActivity splash = launch(SplashActivity.class);
		assertEquals(ProcessService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals("https://server.example/", AppConfig.baseUrl);
		// The cast throws ClassCastException if the splash leads anywhere but MainActivity.
		MainActivity main = (MainActivity) follow(splash);
		GridView grid = main.findViewById(R.id.spdb_index_menu_gridview);
		idle();
		assertEquals(12, grid.getAdapter().getCount());
		int labelled = 0;
		// Each cell is built with a null convertView and counts only if its label is non-empty, so
		// 12 cells with 9 counted means 3 blank labels.
		for (int i = 0; i < 12; i++) {
			TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.spdb_index_menu_txt);
			labelled += label.getText().length() > 0 ? 1 : 0;
		}
		assertEquals(9, labelled);
		assertNotNull(main.findViewById(R.id.title_right_button));
		View screen = main.getWindow().getDecorView();
		// A zero width or height, as on an unlaid-out view, makes createBitmap throw
		// IllegalArgumentException.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory; a missing target directory makes
		// FileOutputStream throw.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
