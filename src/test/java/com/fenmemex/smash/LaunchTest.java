/*
 * Finds the launcher activity through the package manager and checks that it is MenuActivity. It
 * then starts that activity with the launch intent and checks, by reflection, that its scene is
 * the engine's scene, the order of its touch areas and its HUD children. Last, it lets frames run
 * to check where the logo comes to rest.
 */
package com.fenmemex.smash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherStartsTheMainMenu() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		final ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
		assertEquals(MenuActivity.class.getName(), launcher.activityInfo.name);

		// This static flag carries over between activities, so it is reset before the menu starts.
		ADBoard10.isexitmenushowed = false;
		final Activity menu = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		final Scene scene = Play.field(menu, "mScene");
		assertSame(scene, Play.engine(menu).getScene());
		final List<?> touchAreas = Play.field(scene, "mTouchAreas");
		// List equality depends on order, so the touch areas must be registered as play, quit,
		// then sound.
		assertEquals(List.of(Play.field(menu, "mPlay"), Play.field(menu, "mQuit"), Play.field(menu, "mMenuSound")), touchAreas);

		final Camera camera = Play.field(menu, "mCamera");
		final Entity board = Play.field(menu, "mADboard");
		// The ad board is the last of the three HUD children, so it is drawn above the others.
		assertEquals(3, camera.getHUD().getChildCount());
		assertSame(board, camera.getHUD().getLastChild());

		// The logo drops in from y = -230 to 100 over 2 s once frames run.
		final Entity logo = Play.field(menu, "mLogo");
		assertTrue(logo.getY() < 100);
		Play.idle(2.5);
		assertEquals(100, logo.getY(), 0.01);
	}
}
