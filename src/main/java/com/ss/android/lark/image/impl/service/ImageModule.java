/*
 * Implements the image module: uploading images through SdkSender requests, preparing local files
 * with optional compression, delegating display calls to LarkImageUtil and AvatarUtil, and
 * fetching files synchronously through an IRequestCreator. For encrypted uploads, data flows
 * encryptAndUploadImage, loadImageFileInfo, createCompressedObservable, then uploadSecureImage,
 * each step handing its result to the next through an IGetDataCallback; the returned token is
 * paired with the caller's original path. loadFileSync picks the request model from the path's
 * host, the original flag and whether the path is a TOS key.
 */
package com.ss.android.lark.image.impl.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.ImageView;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.ImageSet;
import com.bytedance.lark.pb.UploadImageRequest;
import com.bytedance.lark.pb.UploadImageResponse;
import com.bytedance.lark.pb.UploadSecureImageRequest;
import com.bytedance.lark.pb.UploadSecureImageResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.OnUpdateProgressListener;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.image.api.ImageUrl;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.impl.AvatarUtil;
import com.ss.android.lark.image.impl.LarkImageUtil;
import com.ss.android.lark.image.impl.image_compress.Luban;
import com.ss.android.lark.image.impl.resource.ResourceGlideListener;
import com.ss.android.lark.image.impl.tos.TosGlideListener;
import com.ss.android.lark.image.resource.ResourceImage;
import com.ss.android.lark.image.service.EncryptImageData;
import com.ss.android.lark.image.service.ImageFileInfo;
import com.ss.android.lark.image.service.ListenerParams;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.image.tos.TosImage;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.utils.BitmapUtils;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.LarkRxSchedulers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import okio.ByteString;

@ImplementModule(module = IImageModule.class)
public class ImageModule implements IImageModule {

    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    @Override
    public void uploadImageFromPath(final String path, final IGetDataCallback<Image> callback) {
        // The file is read on the io scheduler, and since there is no observeOn, the upload
        // request is also issued from that thread.
        Observable.just(path).map(new Function<String, byte[]>() {
            @Override
            public byte[] apply(String path) throws Exception {
                return FileUtils.readBytes(path);
            }
        }).subscribeOn(LarkRxSchedulers.io()).subscribe(new Consumer<byte[]>() {
            @Override
            public void accept(final byte[] bytes) throws Exception {
                // Success and error from the upload are passed through unchanged.
                uploadImage(bytes, new IGetDataCallback<Image>() {
                    @Override
                    public void onSuccess(Image image) {
                        callback.onSuccess(image);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        callback.onError(errorResult);
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Read failures report a fixed message; the throwable itself is not passed on.
                callback.onError(new ErrorResult("upload photos fail!"));
            }
        });
    }

    @Override
    public void encryptAndUploadImage(final Context context, final String path, boolean original, boolean isEnterprise, OnUpdateProgressListener listener, final IGetDataCallback<EncryptImageData> callback) {
        loadImageFileInfo(context, path, original, new IGetDataCallback<ImageFileInfo>() {
            @Override
            public void onSuccess(ImageFileInfo fileInfo) {
                // An empty compressed path falls back to the source file, so the upload still has
                // a file to send.
                String compressPath = fileInfo.getPath();
                if (TextUtils.isEmpty(compressPath)) {
                    compressPath = path;
                }
                File file = new File(compressPath);
                int width = fileInfo.getWidth();
                int height = fileInfo.getHeight();

                // Width and height are the ones measured on the file being uploaded, not on the
                // source path.
                uploadSecureImage(file, width, height, isEnterprise, new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(String token) {
                        EncryptImageData encryptImageData = new EncryptImageData();
                        // The caller's path, not the compressed one, is reported back alongside
                        // the token.
                        encryptImageData.path = path;
                        encryptImageData.token = token;
                        callback.onSuccess(encryptImageData);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // Only the message is carried over into a new ErrorResult.
                        callback.onError(new ErrorResult(errorResult.getErrorMsg()));
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
    }

    @Override
    public void loadImageFileInfo(final Context context, final String path, final boolean original, final IGetDataCallback<ImageFileInfo> callback) {
        Observable<File> fileObservable = createCompressedObservable(context, path, original);

        fileObservable.subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                // Size is measured on the emitted file, so for compressed images it describes the
                // compressed output.
                int[] size = BitmapUtils.getBitmapWidthAndHeightConsiderDirection(file.getPath());
                ImageFileInfo fileInfo = new ImageFileInfo(file, size);
                callback.onSuccess(fileInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error from the observable reaches the callback wrapped in a
                // RuntimeException.
                callback.onError(new ErrorResult(new RuntimeException(throwable)));
            }
        });
    }

    @Override
    public void displayImage(Context context, ImageView imageView, Image image, LoadParams loadParams) {
        // The display and avatar methods are plain delegations with no threading or checks of
        // their own.
        LarkImageUtil.loadImage(context, imageView, image, loadParams);
    }

    @Override
    public void displayAvatar(Context context, String avatarKey, ImageView imageView, int width, int height) {
        // Argument order differs from this method's: AvatarUtil takes width and height before the
        // key.
        AvatarUtil.loadAvatarFromPath(context, width, height, avatarKey, imageView);
    }

    @Override
    @Nullable
    public File loadFileSync(IRequestCreator creator, String path, String type, boolean original, final ListenerParams listenerParams) {
        IRequestCreator requestCreator;
        // Corporate-host https URLs are fetched with the WebView cookie sent as a header.
        if (isCorpHost(path)) {
            if ("https".equalsIgnoreCase(Uri.parse(path).getScheme())) {
                // The cookie is read for one fixed address, whatever the requested path.
                String cookie = CookieManager.getInstance().getCookie("https://ee.corp.example/malaita");
                requestCreator = creator.load(new ImageUrl(path, Collections.singletonMap("Cookie", cookie)));
            } else {
                // Non-https corporate URLs are loaded without the cookie.
                requestCreator = creator.load(path);
            }
        } else {
            // Outside the corporate domain, original takes precedence over the TOS check, and the
            // model is built from type, not from path.
            if (original) {
                // Grayscale makes ResourceImageDataFetcher use the size-free _origin cache key.
                requestCreator = creator.load(new ResourceImage(type).setGrayscale(true));
                // A listener is attached only when listenerParams is given, so perf timing is
                // optional.
                if (listenerParams != null) {
                    creator.listener(new ResourceGlideListener(listenerParams));
                }
            } else if (LarkImageUtil.isTosImageKey(path)) {
                // TOS keys are loaded as a TosImage with format "image" and are timed by
                // TosGlideListener when params are given.
                requestCreator = creator.load(new TosImage(path).setImageFormat("image"));
                if (listenerParams != null) {
                    creator.listener(new TosGlideListener(listenerParams));
                }
            } else {
                // Anything else is handed to the creator as a plain path or URL string.
                requestCreator = creator.load(path);
            }
        }
        try {
            return requestCreator.getFile(Integer.MIN_VALUE, Integer.MIN_VALUE);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Reached only after an InterruptedException or ExecutionException; any other exception
        // propagates to the caller.
        return null;
    }

    @Override
    public void displayAvatarWithBitmap(Context context, String oldKey, Bitmap bitmap, ImageView imageView, int width, int height) {
        AvatarUtil.saveAndLoadAvatar(context, oldKey, bitmap, imageView, width, height);
    }

    @Override
    public void displayAvatarWithBitmapAndKey(Context context, String oldKey,
                                              Bitmap bitmap, String avatarKey, ImageView imageView, int width, int height) {
        AvatarUtil.loadAvatar(context, oldKey, bitmap, avatarKey, imageView, width, height);
    }

    private void uploadImage(byte[] bytes, IGetDataCallback<Image> callback) {
        UploadImageRequest.Builder uploadImageRequest = new UploadImageRequest.Builder().image(ByteString.of(bytes));
        SdkSender.sendRequest(Command.UPLOAD_IMAGE, uploadImageRequest, callback, new SdkSender.IParser<Image>() {
            @Override
            public Image parse(byte[] bytes) throws IOException {
                UploadImageResponse response = UploadImageResponse.ADAPTER.decode(bytes);
                ImageSet image_set = response.image_set;
                // A response without an image set yields an empty Image rather than an error.
                return ModelParserImage.parse(image_set == null ? null : image_set.origin);
            }
        });
    }

    private void uploadSecureImage(File file, int width, int height, boolean isEnterprise, IGetDataCallback<String> callback) {
        // The entire file is read into memory on the calling thread before the request is built.
        byte[] data = FileUtils.readBytes(file.getAbsolutePath());
        // Enterprise uploads use type POST; all others use NORMAL.
        UploadSecureImageRequest.Type entType = isEnterprise ? UploadSecureImageRequest.Type.POST : UploadSecureImageRequest.Type.NORMAL;
        UploadSecureImageRequest.Builder uploadSecureImageRequest = new UploadSecureImageRequest.Builder().width(width).height(height).image(ByteString.of(data)).type(entType);
        SdkSender.sendRequest(Command.UPLOAD_SECURE_IMAGE, uploadSecureImageRequest, callback, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                UploadSecureImageResponse response = UploadSecureImageResponse.ADAPTER.decode(bytes);
                // Only the token is returned to the callback.
                String token = response.token;
                int width = response.width;
                int height = response.height;
                return token;
            }
        });
    }

    private static boolean isCorpHost(String path) {
        // Uri.getHost gives null for strings with no authority, such as plain keys or file paths,
        // so those are never treated as corporate.
        String host = Uri.parse(path).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // Lower-casing makes the match case-insensitive; the dot check accepts subdomains but
        // rejects hosts that merely end with the same letters.
        return host.equals("corp.example") || host.endsWith(".corp.example");
    }

    private static Observable<File> createCompressedObservable(Context context, String path, boolean original) {
        File file = new File(path);
        ImageUtils.ImageType type = ImageUtils.getFileImageType(file);
        Observable<File> fileObservable;
        // Compression is skipped for originals and GIFs; that branch subscribes on io and emits on
        // the main thread, so loadImageFileInfo's callbacks run there.
        if (!original && type != ImageUtils.ImageType.TYPE_GIF) {
            fileObservable = Luban.a(context, file).b(400).a(4).a();
        } else {
            fileObservable = Observable.just(file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return fileObservable;
    }
}
