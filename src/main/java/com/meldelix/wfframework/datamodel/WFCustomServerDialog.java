package com.meldelix.wfframework.datamodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.annotations.SerializedName;
import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.AppContext;
import com.meldelix.chess.ContentResponse;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.JsonFields;
import com.meldelix.chess.ServiceRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Provides data details for a custom server dialog response.
 * 
 */
public class WFCustomServerDialog
{

    /**
     * Called on both the success and the failure path of a fetch.
     */
    public interface OnCustomDialogImageDownloadListener
    {
        public void onBitmapRetrieved(Bitmap productFileDownload);
    }

    /**
     * An internal callback handler for the image fetch that is made to retrieve
     * a remote image.
     * 
     */
    public class ImageFetchWFCallback implements ResultCallback<ContentResponse>
    {
        private OnCustomDialogImageDownloadListener mImageListener;

        public ImageFetchWFCallback(final OnCustomDialogImageDownloadListener listener)
        {
            mImageListener = listener;
        }

        /**
         * On failure, the app launcher icon replaces the image, so the listener still gets called
         * with a bitmap.
         */
        @Override
        public void onError(ServiceErrorCode error, String errorMessage)
        {
            // Override the image with the default one.
            WFCustomServerDialog.this.setImage(BitmapFactory.decodeResource(AppContext.getInstance().getResources(),
                    AppContext.getInstance().getApplicationInfo().icon));

            if (mImageListener != null) {
                mImageListener.onBitmapRetrieved(getImage());
            }
        }

        @Override
        public void onComplete(ContentResponse returnObj)
        {
            // Looks the bitmap up in the image cache under mImageName, the name that was passed to
            // downloadFile.
            WFCustomServerDialog.this.setImage(ServiceLocator.getImageLoader().loadBitmap(mImageName));
            if (mImageListener != null) {
                mImageListener.onBitmapRetrieved(getImage());
            }
        }
    }

    public class MetaFetchWFCallback implements ResultCallback<ContentResponse>
    {
        private OnCustomDialogImageDownloadListener mMetaImagelistener;

        public MetaFetchWFCallback(OnCustomDialogImageDownloadListener metaImagelistener)
        {
            mMetaImagelistener = metaImagelistener;
        }

        /**
         * Uses the same launcher-icon fallback as ImageFetchWFCallback, but applies it to the meta
         * data image.
         */
        @Override
        public void onError(ServiceErrorCode error, String errorMessage)
        {
            // Override the image with the default one
            WFCustomServerDialog.this.mMetaData.setImage(BitmapFactory.decodeResource(AppContext.getInstance()
                    .getResources(), AppContext.getInstance().getApplicationInfo().icon));

            if (mMetaImagelistener != null) {
                mMetaImagelistener.onBitmapRetrieved(WFCustomServerDialog.this.mMetaData.getImage());
            }
        }

        @Override
        public void onComplete(ContentResponse returnObj)
        {
            // The image name is recomputed from the dialog image URL, giving the same name that
            // was passed to downloadFile.
            WFCustomServerDialog.this.mMetaData.setImage(ServiceLocator.getImageLoader()
                    .loadBitmap(WFCustomServerDialog.this.mMetaData.getImageName()));
            if (mMetaImagelistener != null) {
                mMetaImagelistener.onBitmapRetrieved(WFCustomServerDialog.this.mMetaData.getImage());
            }
        }
    }

    /**
     * Defines the type of data structure used to represent a button
     * that can be made visible when this custom server dialog is presented.
     *
     */
    public static class WFCustomServerDialogButton
    {
        public enum ButtonType
        {
            @SerializedName("open_url")
            OPEN_URL,
            @SerializedName("open_fb_friends")
            OPEN_FB_FRIENDS,
            @SerializedName("browser_view")
            BROWSER_VIEW,
            @SerializedName("silent_url")
            SILENT_URL,
            @SerializedName("collect_reward")
            COLLECT_REWARD,
            @SerializedName("play_or_install_url")
            PLAY_OR_INSTALL_URL,

            NONE;
        }

        @SerializedName("button_text")
        private String mText;

        @SerializedName("button_type")
        private ButtonType mType;

        @SerializedName("button_url")
        private String mURL;

        @SerializedName("requires_removal")
        private Boolean mRequiresRemoval;

        @SerializedName("remove_from_bar")
        private Boolean mRemoveFromBar;

        /**
         * The field is boxed so that an absent JSON field stays null; null reads as false.
         */
        public boolean doesRequireRemoval()
        {
            return mRequiresRemoval != null && mRequiresRemoval;
        }

        /**
         * Gets the text to display.
         * 
         * @return String
         */
        public String getText()
        {
            return mText;
        }

        /**
         * Gets the type of button to be presented.
         * 
         * @return ButtonType
         */
        public ButtonType getType()
        {
            return mType;
        }

        /**
         * Gets the button action URL.
         * 
         * @return String
         */
        public String getURL()
        {
            return mURL;
        }

        /**
         * An absent or null field reads as false.
         */
        public boolean shouldRemoveFromBar()
        {
            return mRemoveFromBar != null && mRemoveFromBar;
        }
    }

    /**
     * Captures a mapping for readable representations of enumerated items defined by the server.
     */
    public enum MessageType
    {
        @SerializedName("xpromo_offer")
        XPROMO_OFFER,
        @SerializedName("xpromo_reward")
        XPROMO_REWARD,
        @SerializedName("old_version")
        OLD_VERSION,
        @SerializedName("set_password")
        SET_PASSWORD,
        @SerializedName("rate_in_app_store_prompt")
        RATE_IN_APP_STORE,
        @SerializedName("facebook_connected")
        FACEBOOK_CONNECTED,
        @SerializedName("old_os_version")
        OLD_OS_VERSION,
        @SerializedName("merge_failure")
        MERGE_FAILURE,

        NONE;
    }

    /**
     * A ad configuration meta-data of a WFCustomServerDialog 
     *
     */
    public static class WFCustomServerDialogMetaData
    {
        @SerializedName("app_url")
        private String mAppURL;
        @SerializedName("xpromo_id")
        private String mXpromoId;
        @SerializedName("dialog_image_url")
        private String mDialogImageURL;
        @SerializedName("install_url")
        private String mInstallURL;
        private transient Bitmap mImage;

        public WFCustomServerDialogMetaData(String xpromo_id, String dialog_image_url, String install_url, String app_url)
        {
            mXpromoId = xpromo_id;
            mDialogImageURL = dialog_image_url;
            mInstallURL = install_url;
            mAppURL = app_url;

        }

        public String getAppURL()
        {
            return mAppURL;
        }
        
        /*
         * Extracts the image name from the last segment of the dialog image URL.
         */
        public String getImageName(){
            String imageName = null; 
            if (mDialogImageURL != null) {   
                // With no slash, lastIndexOf returns -1 and the whole URL is returned; a trailing
                // slash gives an empty name. Example: "a/b/c.png" gives "c.png".
                int lastDivider = mDialogImageURL.lastIndexOf("/");
                imageName = mDialogImageURL.substring(lastDivider+1);                
            }
            
            return imageName; 
        }
        
        public String getDialogImageURL()
        {
            return mDialogImageURL;
        }

        public Bitmap getImage()
        {
            return mImage;
        }

        public String getInstallURL()
        {
            return mInstallURL;
        }

        public String getXpromoId()
        {
            return mXpromoId;
        }

        public void setImage(Bitmap image)
        {
            mImage = image;
        }

    }

    /**
     * Button order in the JSON array is bottom, middle, top: index 0 is the bottom button.
     */
    private static final int BUTTON_INDEX_BOTTOM = 0;

    private static final int BUTTON_INDEX_MIDDLE = 1;

    private static final int BUTTON_INDEX_TOP = 2;

    /**
     * The directory from where images are served.
     */
    private static final String IMAGE_RESOURCE = "images/icons";

    /**
     * Builds a WFCustomServerDialog object that is initialized with the data provided in the JSON input.
     * 
     * @param json The data representation to be used.
     * @return WFCustomServerDialog
     */
    public static WFCustomServerDialog buildFromJson(String json)
    {
        // Null input returns null without parsing.
        if (json == null)
            return null;

        WFCustomServerDialog dialog = JsonFields.fromJson(json, WFCustomServerDialog.class);

        // Derive the image details.
        if (dialog != null) {
            // Transient image fields are not filled by JSON parsing, so they must be derived after
            // it.
            dialog.deriveImageProperties();
        }

        return dialog;

    }

    /**
     * Data member holding the previously fetched image from the server. The
     * image will only get fetched
     * if explicitly requested.
     */
    private transient Bitmap mBitmap;

    /**
     * The collection of buttons available for this dialog.
     */
    @SerializedName("buttons")
    private ArrayList<WFCustomServerDialogButton> mButtons;

    /**
     * Text shown when dialog is represented as a UI component.
     */
    @SerializedName("cell_detail_text")
    private String mCellDetailText;

    /**
     * The header text shown when dialog is represented as a UI component.
     */
    @SerializedName("cell_header_text")
    private String mCellHeaderText;

    /**
     * The image URL or image file name.
     */
    @SerializedName("image")
    private String mImage;

    /**
     * The name of the image pulled out of the image URL.
     */
    private transient String mImageName;

    /**
     * The absolute remote URL for this dialog's image.
     */
    private transient String mImageUrl;

    /**
     * The message text.
     */
    @SerializedName("message")
    private String mMessage;

    /**
     * The meta data information for this dialog.
     */
    @SerializedName("meta_data")
    private WFCustomServerDialogMetaData mMetaData;

    /**
     * The priority level for this dialog.
     */
    @SerializedName("priority")
    private int mPriority;

    /**
     * The text to show for the message title.
     */
    @SerializedName("title")
    private String mTitle;

    /**
     * The type of custom server dialog this represents.
     */
    @SerializedName("message_type")
    private MessageType mType;

    /**
     * Compute the extra image properties required to fetch this image from
     * server.
     */
    private void deriveImageProperties()
    {
        // Determine the expected fetch URL
        if (mImage != null && (mImage.indexOf("http:") >= 0 || mImage.indexOf("https:") >= 0)) {
            // We have an absolute URL -- we need to get the image name
            // portion
            mImageUrl = mImage;
            String[] lastSegments = mImageUrl.split("/");
            if (lastSegments.length > 0) {
                setImageName(lastSegments[lastSegments.length - 1]);
            } else {
                setImageName(mImage);
            }

        } else {
            // We don't have an absolute URL - generate it
            setImageName(mImage);
            if (mImageName != null) {
                mImageUrl = AnalyticsTracker.getConfig().getString("ServerUrl", "http://localhost").concat("/").concat(IMAGE_RESOURCE)
                        .concat("/").concat(mImageName).concat(".png");
            }

        }
    }

    /**
     * Starts fetching the image from the server if it is not loaded yet.
     * If something goes wrong fetching the image, the default icon is applied.
     * 
     * @param listener Notified once the image is available.
     * @return <code>true</code> if the operation was initiated or
     *         <code>false</code> otherwise.
     */

    // This method must be non-blocking
    public boolean fetchImageFromServer(final OnCustomDialogImageDownloadListener listener)
    {
        // Returns false without calling the listener when the image is already set, for instance
        // found in the cache by setImageName, or when the name or URL is missing.
        boolean imageFetched = false;
        Bitmap image = getImage();
        if (image == null && mImageName != null && mImageUrl != null) {
            // The call does not block; the result arrives later through ImageFetchWFCallback.
            ServiceRegistry.getAppCenter().fetchContent("0", mImageUrl, mImageName, new ImageFetchWFCallback(listener));
            imageFetched = true;
        }

        return imageFetched;
    }

    /**
     * Retrieves the meta image from the server. 
     * @param listener url callback
     * @return true if the fetch was started
     */
    public boolean fetchMetaImageFromServer(final OnCustomDialogImageDownloadListener listener)
    {
        boolean imageFetched = false;

        // Unlike fetchImageFromServer, this does not check for an already loaded meta image, so
        // every call starts a download.
        WFCustomServerDialogMetaData data = getMetaData();
        if (data != null && getMetaData().getDialogImageURL() != null
                && getMetaData().getImageName() != null) {
            ServiceRegistry.getAppCenter().fetchContent("0", getMetaData().getDialogImageURL() /* abs. url */,
                    getMetaData().getImageName() /* image_name */, new MetaFetchWFCallback(listener));
            imageFetched = true;
        }

        return imageFetched;
    }

    /**
     * Retrieves the button that should appear at the bottom of the dialog.
     * 
     * @return WFCustomServerDialogButton
     */
    public WFCustomServerDialogButton getBottomButton()
    {
        // Each button getter checks the list size, so fewer than three buttons gives null for the
        // missing positions.
        if (mButtons != null && mButtons.size() > 0) {
            return mButtons.get(BUTTON_INDEX_BOTTOM);
        }
        return null;
    }

    /**
     * Retrieves the cell detailed text.
     * 
     * @return String
     */
    public String getCellDetailText()
    {
        return mCellDetailText;
    }

    /**
     * Retrieves the cell header text.
     * 
     * @return String
     */
    public String getCellHeaderText()
    {
        return mCellHeaderText;
    }

    public Bitmap getImage()
    {
        return mBitmap;
    }

    /**
     * Retrieves the message that should be displayed.
     * 
     * @return String
     */
    public String getMessage()
    {
        return mMessage;
    }

    /**
     * Retrieves the meta data for this custom dialog.
     * 
     * @return WFCustomServerDialogMetaData
     */
    public WFCustomServerDialogMetaData getMetaData()
    {
        return mMetaData;
    }

    /**
     * Retrieves the middle button that should appear in the dialog.
     * 
     * @return WFCustomServerDialogButton
     */
    public WFCustomServerDialogButton getMiddleButton()
    {
        if (mButtons != null && mButtons.size() > 1) {
            return mButtons.get(BUTTON_INDEX_MIDDLE);
        }
        return null;
    }

    /**
     * Retrieves this dialog's priority.
     * 
     * @return int
     */
    public int getPriority()
    {
        return mPriority;
    }

    /**
     * Retrieves the title to be displayed for the message.
     * 
     * @return String
     */
    public String getTitle()
    {
        return mTitle;
    }

    /**
     * Retrieves the top button that should appear in the dialog.
     * 
     * @return WFCustomServerDialogButton
     */
    public WFCustomServerDialogButton getTopButton()
    {
        if (mButtons != null && mButtons.size() > 2) {
            return mButtons.get(BUTTON_INDEX_TOP);
        }
        return null;
    }

    /**
     * Retrieves the type of dialog this object represents.
     * 
     * @return MessageType
     */
    public MessageType getType()
    {
        return mType;
    }

    /**
     * Uses the MessageType annotation to get the string use to represent this object type in JSON communication.
     * @return The GSON string annotation for this dialog type.
     */
    public String getTypeIndentifier()
    {
        String returnValue = null;
        try {
            // Reads the @SerializedName on the enum constant; for example, RATE_IN_APP_STORE gives
            // "rate_in_app_store_prompt". NONE has no annotation and gives null. mType must be
            // set, because a NullPointerException is not caught.
            Field typeField = mType.getClass().getField(mType.name());
            SerializedName annotation = typeField.getAnnotation(SerializedName.class);
            if (annotation != null) {
                returnValue = annotation.value();
            }
        } catch (NoSuchFieldException e) {
            returnValue = null;
        }
        return returnValue;
    }

    private void setImage(Bitmap image)
    {
        mBitmap = image;
    }

    /**
     * Sets a localized name for this given image
     * 
     * @param imageName The name of the image to store.
     */
    private void setImageName(final String imageName)
    {
        // The cache is queried only when the name changes or is null. A cache miss keeps any
        // bitmap that was set earlier.
        if ((imageName == null) || (!imageName.equals(mImageName))) {
            mImageName = imageName;

            Bitmap bitmap = ServiceLocator.getImageLoader().loadBitmap(mImageName);
            if (bitmap != null) {
                setImage(bitmap);
            }

        }
    }
}
