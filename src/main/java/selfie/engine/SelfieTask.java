/*
 * Runs one engine pass per execute call, and EngineConfig.isBack, frontImage and capturedImage
 * must be set before execute. doInBackground chooses the pages and clears the four output fields.
 * It then builds a check-document input with amount recognition and invalidity detection turned
 * on, and copies the scores and the preprocessed JPEGs out of the output. onPostExecute passes the
 * ValueList to the activity on the main thread.
 */
package selfie.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import org.velvoro.lib.ProcessActivity;

import java.io.ByteArrayOutputStream;

import check.CheckDocumentResults;
import check.CheckInput;
import check.CheckOutput;
import check.Currency;
import check.DocumentInput;
import check.DocumentOutput;
import check.ImageFormat;
import check.InvalidityScores;
import check.MemoryImage;
import check.OutputImageFormat;
import check.PhoneType;
import check.ResultCode;
import check.VerboseDetails;
import check.YesNoOption;
import processing.ValueList;

/**
 * Processes the captured check off the main thread and hands the values to ProcessActivity. A
 * front scan processes EngineConfig.capturedImage; a back scan processes the kept front image with
 * the capture as its second page. The check files and thumbnails go to EngineConfig.
 */
public class SelfieTask extends AsyncTask<Integer, Void, ValueList> {
    private static final int THUMBNAIL_WIDTH = 320;
    private final ProcessActivity activity;

    public SelfieTask(ProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ValueList doInBackground(Integer... params) {
        // On a back scan the kept front image stays the first page and the new capture becomes the
        // second page. On a front scan there is no second page.
        byte[] front = EngineConfig.isBack ? EngineConfig.frontImage : EngineConfig.capturedImage;
        byte[] back = EngineConfig.isBack ? EngineConfig.capturedImage : null;
        // The outputs are cleared first so that a failed or non-OK run leaves no check files or
        // thumbnails from an earlier scan in EngineConfig.
        EngineConfig.frontCheckFile = EngineConfig.frontThumbnail = null;
        EngineConfig.backCheckFile = EngineConfig.backThumbnail = null;
        ValueList values = new ValueList();
        try {
            // The engine is opened only when none is loaded. While one is loaded this call returns
            // at once, so the country stays the one from the first load.
            SelfieEngine.loadEngineFiles(activity, "HN");
            SelfieEngine engine = SelfieEngine.getEngine();

            DocumentInput input = new DocumentInput();
            CheckInput check = input.newCheckDocument().getCheck();
            check.setCountry(engine.getCountry());
            check.setCurrency(Currency.HNL);
            check.setAmountRecognition(YesNoOption.Yes);
            check.setInvalidityDetection(YesNoOption.Yes);
            input.setImage(memoryImage(front));
            if (back != null) {
                input.addAdditionalPage(memoryImage(back));
            }
            // Verbose output with a JPEG preprocessed image is what supplies the preprocessed
            // pages that are read after an OK status.
            input.setVerbose(YesNoOption.Yes);
            VerboseDetails verbose = input.getVerboseDetails();
            verbose.setPreprocessedImage(YesNoOption.Yes);
            verbose.getPreprocessedImageFormat().setOutputFormat(OutputImageFormat.JPEG);

            DocumentOutput output = engine.processImage(input);
            values.status = output.getStatus();
            values.statusContext = output.getStatusContext();
            // Values and images are read only on OK. Any other code keeps just the status and its
            // context, and the four file fields stay null.
            if (values.status == ResultCode.OK) {
                readValues(((CheckDocumentResults) output.getDocumentResults()).getCheck(), values);
                EngineConfig.frontCheckFile = ((MemoryImage) output.getPreprocessedImage()).getBytes();
                EngineConfig.frontThumbnail = thumbnail(EngineConfig.frontCheckFile);
                // The back file is taken only when a second page was sent and the engine returned
                // at least one extra preprocessed page.
                if (back != null && output.getAdditionalPreprocessedPageCount() > 0) {
                    EngineConfig.backCheckFile = ((MemoryImage) output.getAdditionalPreprocessedPage(0)).getBytes();
                    EngineConfig.backThumbnail = thumbnail(EngineConfig.backCheckFile);
                }
            }
        } catch (Exception e) {
            // Any exception, such as an unknown country or a failed engine load, becomes Fail with
            // the exception message as context, so the activity still receives a ValueList.
            values.status = ResultCode.Fail;
            values.statusContext = e.getMessage();
        }
        return values;
    }

    @Override
    protected void onPostExecute(ValueList values) {
        // This runs on the main thread once doInBackground has returned.
        activity.finishWithResult(values);
    }

    private static MemoryImage memoryImage(byte[] jpeg) {
        MemoryImage image = new MemoryImage();
        image.setBytes(jpeg);
        image.setImageFormat(ImageFormat.JPEG);
        image.setTransportModel(PhoneType.MobilePhone);
        return image;
    }

    private static void readValues(CheckOutput check, ValueList values) {
        values.codeline = check.getCodeline().getResult().getReco();
        values.codelineScore = check.getCodeline().getResult().getScore();
        values.amount = check.getResult().getAmount();
        values.amountScore = check.getResult().getScore();
        // The CAR and LAR scores use the first candidate's probability, or 0 when that list is
        // empty.
        values.carScore = check.getCARListCount() > 0 ? check.getCARList(0).getProbability() : 0;
        values.larScore = check.getLARListCount() > 0 ? check.getLARList(0).getProbability() : 0;
        values.carLarDifferenceScore = check.getCARLARDifferenceScore();
        InvalidityScores invalidity = check.getInvalidity();
        values.invalidityScore = invalidity.getInvalidityScore();
        values.noSignatureScore = invalidity.getNoSignatureScore();
        values.noPayeeNameScore = invalidity.getNoPayeeNameScore();
        values.noPayeeEndorsementScore = invalidity.getNoPayeeEndorsementScore();
        values.noPayorsNameAndAddressScore = invalidity.getNoPayorsNameAndAddressScore();
    }

    /** A JPEG of the check file scaled down to THUMBNAIL_WIDTH pixels across. */
    private static byte[] thumbnail(byte[] image) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        // A JPEG that cannot be decoded is returned unchanged as its own thumbnail.
        if (bitmap == null) {
            return image;
        }
        // This keeps the aspect ratio: a 1600x700 image gives 700*320/1600 = 140 px high.
        // Multiplying before dividing keeps integer precision, and Math.max stops a very wide
        // image from rounding down to 0.
        int height = Math.max(1, bitmap.getHeight() * THUMBNAIL_WIDTH / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
