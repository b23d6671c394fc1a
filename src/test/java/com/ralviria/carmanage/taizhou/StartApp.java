/*
 * Launches the app's launcher screen against the local service and prints every visible text. It
 * then lays the window out at 480 by 800 pixels and saves a PNG of it, and the native graphics
 * mode makes the drawn bitmap hold real pixels.
 */
package com.ralviria.carmanage.taizhou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): opens the manifest's launcher activity against the service
 * stand-in, prints the texts the screen shows and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ScreenTest {

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		printTexts(root);
		// The decor view has no real screen behind it, so it is measured and laid out by hand
		// before drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path needs a target folder in the working directory; without one the stream
		// throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png");
	}

	private static void printTexts(View view) {
		// An invisible view hides its whole subtree, so the recursion stops here.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text prints its hint in brackets, so empty fields still show what they ask
			// for.
			System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
