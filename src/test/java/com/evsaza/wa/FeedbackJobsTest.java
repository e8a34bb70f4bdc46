/*
 * Robolectric tests of the feedback screens. The category list starts the form with the tapped
 * position. In the form, picking an image sets the screen's token field, submitting shows a
 * progress bar and then a result dialog, and the backend ends up with the typed fields and the
 * exact image bytes. Images are temporary PNG files padded with seeded random bytes to a chosen
 * size and served through a registered content provider. The checks also cover validation order, a
 * cancelled pick and a refused upload.
 */
package com.evsaza.wa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evsaza.wa.ui.activity.FeedbackActivity;
import com.evsaza.wa.ui.activity.TousuActivity;
import com.evsaza.wa.utils.SharedPreferences;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Feedback: the category list and the form that uploads a picked image to Qiniu and submits. */
public class FeedbackJobsTest extends AppTest {

    @Test
    public void categoriesOpenTheFormAtTheirPosition() {
        TousuActivity screen = Robolectric.buildActivity(TousuActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyView);
        // Measuring with an unspecified height lets the list lay out all its rows, so the row at
        // position 10 exists as a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        assertEquals(11, list.getAdapter().getItemCount());
        View last = list.getLayoutManager().findViewByPosition(10);
        assertEquals("建议及其他问题", ((TextView) last.findViewById(R.id.name)).getText().toString());
        last.performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), form.getComponent().getClassName());
        // The tapped row's adapter position, 10 for the last row, travels as the "pos" extra.
        assertEquals(10, form.getIntExtra("pos", -1));
    }

    /**
     * Plays the image picker: a content Uri whose MediaStore DATA column names the picked file, or
     * (withPath false) a picker that gives the content but no file path; like the media store, it
     * serves the content through a file descriptor.
     */
    private static Intent pick(File image, boolean withPath) throws Exception {
        // The authority matches the one registered below, so the shadow resolver routes queries
        // and file opens for this Uri to this provider.
        Uri uri = Uri.parse("content://t9.media/images/1");
        ContentProvider media = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                // With a path, the only column is DATA. Without one, it is DISPLAY_NAME, so no
                // DATA column exists and only openFile yields the bytes.
                MatrixCursor c = new MatrixCursor(new String[]{withPath ? MediaStore.Images.Media.DATA : MediaStore.Images.Media.DISPLAY_NAME});
                c.addRow(new Object[]{withPath ? image.getPath() : image.getName()});
                return c;
            }
            public String getType(Uri u) { return "image/png"; }
            public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
                return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "t9.media";
        // attachInfo binds the provider to the application context and runs its onCreate before it
        // is registered.
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("t9.media", media);
        return new Intent().setData(uri);
    }

    /** A small picture followed by extra bytes, as many as a photo of that size has beyond it. */
    private static File image(int extra) throws Exception {
        File file = File.createTempFile("feedback", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 ARGB bitmap compressed as PNG gives a small valid picture ahead of the
            // padding.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] rest = new byte[extra];
            // Seeding with extra makes the padding identical on every run for a given size.
            new Random(extra).nextBytes(rest);
            out.write(rest);
        }
        return file;
    }

    /** Fills the form, picks the image and submits; the server holds the feedback and the image's bytes. */
    private static void submit(File image, boolean withPath) throws Exception {
        // Opens the form for category position 2, which the server later records as the category
        // asserted below.
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("pos", 2)).setup().get();
        ((TextView) screen.findViewById(R.id.contact)).setText("13900001201");
        ((TextView) screen.findViewById(R.id.questiontitle)).setText("提现未到账");
        ((TextView) screen.findViewById(R.id.question_info)).setText("三天前申请的提现还没到");
        // Delivers the pick with request code 3, the same code the picker test below uses.
        screen.onActivityResult(3, Activity.RESULT_OK, pick(image, withPath));
        // Waits for the screen's token field, which the pick leads to, before submitting.
        await(() -> ReflectionHelpers.getField(screen, "token") != null);
        // The server's list persists across tests in this JVM, so the new entry is found at the
        // index equal to the earlier size.
        int before = server.feedback().size();
        // Remembered so the wait below can tell when a new dialog has replaced it.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.makesure).performClick();
        // The progress bar shows straight after the click, before any reply has been handled on
        // the main looper.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_bar).getVisibility());
        await(() -> ShadowDialog.getLatestDialog() != shown);
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("反馈已提交", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        List<JsonObject> all = server.feedback();
        assertEquals(before + 1, all.size());
        JsonObject sent = all.get(before);
        assertEquals("提现", sent.get("category").getAsString());
        assertEquals("提现未到账", sent.get("problem").getAsString());
        assertEquals("三天前申请的提现还没到", sent.get("description").getAsString());
        assertEquals("13900001201", sent.get("tel").getAsString());
        String url = sent.getAsJsonArray("images").get(0).getAsString();
        // Downloads from the URL stored with the feedback and compares every byte with the file,
        // so neither padding nor block upload may alter the content.
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(image.toPath()), stored);

        dialog.findViewById(R.id.yes).performClick();
        // The dialog's yes button finishes the form.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void formUploadsImageAndSubmits() throws Exception {
        signIn("13900001201");
        // No padding with a DATA path, then 100 bytes read through the descriptor only, covering
        // both ways the pick can arrive.
        submit(image(0), true);
        submit(image(100), false);
    }

    /**
     * 1 << 20 and 5 << 20 add 1 MiB and 5 MiB of padding, both above the half megabyte in the test
     * name.
     */
    @Test
    public void photosAboveHalfAMegabyteUploadInBlocks() throws Exception {
        signIn("13900001203");
        submit(image(1 << 20), true);
        submit(image(5 << 20), true);
    }

    @Test
    public void formChecksInOrderAndPickerCancelClears() throws Exception {
        signIn("13900001202");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView photo = screen.findViewById(R.id.choose_photo);
        View submit = screen.findViewById(R.id.makesure);
        submit.performClick();
        // Each missing field gives its own toast, in this order: contact, then question and
        // description, then image, and only after a pick the contact's format.
        awaitToast("请填写联系方式");
        ((TextView) screen.findViewById(R.id.contact)).setText("12345");
        submit.performClick();
        awaitToast("请填写问题和问题描述");
        ((TextView) screen.findViewById(R.id.questiontitle)).setText("闪退");
        ((TextView) screen.findViewById(R.id.question_info)).setText("打开就闪退");
        submit.performClick();
        awaitToast("请选择上传图片");

        photo.performClick();
        // Idling runs what the click posted, so the picker intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        screen.onActivityResult(3, Activity.RESULT_OK, pick(image(0), true));
        // A pick sets the button's background; the cancelled result below clears it and restores
        // the button text.
        assertNotNull(photo.getBackground());
        submit.performClick();
        awaitToast("请输入正确的手机号");

        // A cancelled result comes with null data.
        screen.onActivityResult(3, Activity.RESULT_CANCELED, null);
        assertNull(photo.getBackground());
        assertEquals("上传图片", photo.getText().toString());
        submit.performClick();
        awaitToast("请选择上传图片");
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());

        // Signed out meanwhile, the screen gets no upload token: the refused upload ends the spinner
        SharedPreferences.getInstance().putString("token", "expired");
        // The stored token is one the server does not know, so the form built here gets no upload
        // token.
        FeedbackActivity late = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) late.findViewById(R.id.contact)).setText("16600001202");
        ((TextView) late.findViewById(R.id.questiontitle)).setText("闪退");
        ((TextView) late.findViewById(R.id.question_info)).setText("打开就闪退");
        late.onActivityResult(3, Activity.RESULT_OK, pick(image(0), true));
        // Waits until the form's request threads have ended, so the submit runs with the token
        // still unset.
        awaitRequests();
        late.findViewById(R.id.makesure).performClick();
        // The refused upload toasts, and the progress bar ends hidden.
        awaitToast("图片上传失败");
        assertEquals(View.GONE, late.findViewById(R.id.progress_bar).getVisibility());
    }
}
