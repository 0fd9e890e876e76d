/*
 * Robolectric tests that run the image tools end to end on real files. Each test writes
 * solid-colour pictures into a temporary folder, picks them into the collage, nine-grid or
 * long-image screen, and saves the result. It then waits for the background save and decodes the
 * saved pictures to check their sizes and pixel colours. One test calls the screenshot merge
 * routines directly, using synthetic bitmaps in which every row's colour encodes its content row
 * number.
 */
package com.jaltevia.tool.ui.activity.tool.image;

import static com.jaltevia.tool.ui.activity.tool.ToolScreens.clickText;
import static com.jaltevia.tool.ui.activity.tool.ToolScreens.decode;
import static com.jaltevia.tool.ui.activity.tool.ToolScreens.idleUntil;
import static com.jaltevia.tool.ui.activity.tool.ToolScreens.image;
import static com.jaltevia.tool.ui.activity.tool.ToolScreens.near;
import static com.jaltevia.tool.ui.activity.tool.ToolScreens.saved;
import static com.jaltevia.tool.ui.activity.tool.ToolScreens.savedPictures;
import static com.jaltevia.tool.ui.activity.tool.ToolScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.activity.tool.PickerHost;
import com.jaltevia.tool.utilstool.ZImgNewUtils;
import com.jaltevia.tool.utilstool.ZImgUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void grantStorage() {
        // Storage permissions are granted on the application before each test, so the screens go
        // on to picking and saving instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void collageStitchesThePicturesTopToBottom() throws Exception {
        // All three pictures are 100 wide, with heights 50, 80 and 30, so a vertical stitch should
        // be 100 × 160.
        File a = image(folder.getRoot(), "a.png", 100, 50, Color.RED);
        File b = image(folder.getRoot(), "b.png", 100, 80, Color.GREEN);
        File c = image(folder.getRoot(), "c.png", 100, 30, Color.BLUE);
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mCollageRecycle);
        settle();
        list.getChildAt(0).performClick();
        PickerHost.pickFromSheet(activity, a, b, c);
        // After three picks the list holds four items: the three pictures plus the item that was
        // clicked to add them.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);

        activity.findViewById(R.id.mCollageLSave).performClick();
        idleUntil(() -> saved(1));
        Bitmap saved = decode(savedPictures().get(0));
        assertEquals(100, saved.getWidth());
        assertEquals(160, saved.getHeight());
        // each pick goes to the top of the list: c, b, a
        assertTrue(near(saved.getPixel(50, 15), Color.BLUE, 39));
        // In the order c, b, a, c covers rows 0–29, b rows 30–109 and a rows 110–159. Rows 15, 70
        // and 135 each fall well inside one picture; 39 is the colour tolerance passed to near.
        assertTrue(near(saved.getPixel(50, 70), Color.GREEN, 39));
        assertTrue(near(saved.getPixel(50, 135), Color.RED, 39));
    }

    @Test
    public void collageTellsWhenAPictureCannotBeRead() throws Exception {
        // A zero-byte file cannot be decoded, which is the failure path under test.
        File empty = folder.newFile("empty.png");
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class).setup().get();
        settle();
        ((RecyclerView) activity.findViewById(R.id.mCollageRecycle)).getChildAt(0).performClick();
        PickerHost.pickFromSheet(activity, empty);

        activity.findViewById(R.id.mCollageLSave).performClick();
        // The loading dialog is captured right after the click, so the test can wait for it to
        // close before reading the toast.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertEquals("图片保存失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void screenshotsJoinBelowTheirOverlap() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // 2000-row shots overlapping by 500 rows: the scan passes strips that do not divide 2000
        ZImgUtils.merge(shot(0, 2000), shot(1500, 2000), view);
        Bitmap merged = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The merged height is 2000 + 2000 − 500 overlapping rows = 3500.
        assertEquals(3500, merged.getHeight());
        // The last row holds the second shot's row 1999, whose colour encodes 1500 + 1999 = 3499.
        // The first shot's rows 0–1999 are therefore followed by the second shot's rows 500–1999.
        assertEquals(0xFF000000 | 3499, merged.getPixel(0, 3499));
        // ZImgNewUtils.merge is given the same inputs with nothing asserted, so it only has to
        // finish without throwing.
        ZImgNewUtils.merge(shot(0, 2000), shot(1500, 2000), view);

        // the same shot twice adds nothing
        Bitmap top = shot(0, 100);
        ZImgUtils.merge(top, shot(0, 100), view);
        // When both shots are identical, the view keeps the first bitmap object itself, not a
        // copy.
        assertSame(top, ((BitmapDrawable) view.getDrawable()).getBitmap());

        // the last shot's bottom row is row 49 of the next: of the candidates 50 and 80, 50 matches
        assertEquals(50, ZImgUtils.compare(shot(0, 60), shot(10, 100), new ArrayList<>(Arrays.asList(50, 80)), 1));
    }

    /** A screenshot of height rows whose row y shows content row first + y, each in its own colour. */
    private static Bitmap shot(int first, int height) {
        // Each row is 8 pixels wide and filled with one colour: opaque black OR'd with first + y.
        // Content rows stay distinct up to 0xFFFFFF.
        Bitmap bitmap = Bitmap.createBitmap(8, height, Bitmap.Config.ARGB_8888);
        int[] row = new int[8];
        for (int y = 0; y < height; y++) {
            Arrays.fill(row, 0xFF000000 | (first + y));
            bitmap.setPixels(row, 0, 8, 0, y, 8, 1);
        }
        return bitmap;
    }

    @Test
    public void nineGridSavesNineTilesAfterAColourTap() throws Exception {
        // A 300 × 300 picture splits into nine 100 × 100 tiles.
        File square = image(folder.getRoot(), "s.png", 300, 300, Color.YELLOW);
        CollageNineActivity activity = Robolectric.buildActivity(CollageNineActivity.class).setup().get();
        activity.findViewById(R.id.mCollageImg).performClick();
        PickerHost.pickFromSheet(activity, square);

        RecyclerView masks = activity.findViewById(R.id.mMarkRecycleView);
        RecyclerView colours = activity.findViewById(R.id.mColorRecycleView);
        settle();
        masks.getChildAt(2).performClick(); // ic_mrak_1, a #D1D6E8 disc
        colours.getChildAt(3).performClick();

        activity.findViewById(R.id.mTopShare).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片");
        idleUntil(() -> saved(9));
        for (File tile : savedPictures()) {
            Bitmap bitmap = decode(tile);
            assertEquals(100, bitmap.getWidth());
            assertEquals(100, bitmap.getHeight());
        }
        // the disc's centre takes color_31 (#FBEC99), not #D1D6E8; only red stays near it
        File centre = savedPictures().stream().filter(f -> f.getName().endsWith("--1_1.jpg")).findFirst().get();
        // Only the red channel is compared, 0xFB within 12, at the centre of the middle tile.
        assertEquals(0xFB, Color.red(decode(centre).getPixel(50, 50)), 12);
    }

    @Test
    public void longImageSavesThePicturesStitchedAndDeletesOne() throws Exception {
        File a = image(folder.getRoot(), "a.png", 60, 40, Color.RED);
        File b = image(folder.getRoot(), "b.png", 80, 30, Color.BLUE);
        // The pictures reach LongActivity through the "list" extra instead of the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongActivity.class).putParcelableArrayListExtra("list", PickerHost.media(a, b));
        LongActivity activity = Robolectric.buildActivity(LongActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mLongRecycleView);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.mTopShare).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片");
        idleUntil(() -> saved(1));
        Bitmap saved = decode(savedPictures().get(0));
        // The saved picture takes the widest width, 80, and the summed heights 40 + 30 = 70. The
        // 60-wide picture is therefore not scaled to 80, which would have made its part about 53
        // rows tall.
        assertEquals(80, saved.getWidth());
        assertEquals(70, saved.getHeight());

        settle();
        // The first item's close button opens a confirmation dialog, and only confirming it
        // removes the picture.
        list.getChildAt(0).findViewById(R.id.mCollageClose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
