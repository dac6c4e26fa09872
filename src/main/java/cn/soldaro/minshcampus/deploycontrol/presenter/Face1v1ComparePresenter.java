/*
 * Compares two image files for face similarity. On a background thread, pictureConvert turns each
 * file into a Base64 string, and both strings go into one Face1v1Request sent through
 * HttpInterfaceImp.face1v1Compare. Every view update is posted back with runOnUiThread, and the
 * server callbacks first check isViewActive. Loading is hidden when a picture can't be converted,
 * or otherwise in onResponse.
 */
package cn.soldaro.minshcampus.deploycontrol.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.common.utils.BitmapUtils;
import cn.soldaro.minshcampus.deploycontrol.contract.Face1v1CompareContract;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1v1Request;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1v1Result;

import java.io.File;

public class Face1v1ComparePresenter extends CompositeDisposablePresenter<Face1v1CompareContract.View>
		implements Face1v1CompareContract.Presenter {

	public Face1v1ComparePresenter(Face1v1CompareContract.View view) {
		super(view);
	}

	@Override
	public void compare1v1(File fileOne, File fileTwo) {
		getView().showLoading("正在比对，请稍候...");
		// Decoding and encoding run off the UI thread, so each view call from inside this block is
		// posted back through runOnUiThread.
		new Thread(() -> {
			String sourceBase64 = pictureConvert(fileOne);
			// If the first file fails, the second is never converted; both failures show the same
			// prompt to pick two photos.
			if (sourceBase64 == null) {
				runOnUiThread(() -> {
					getView().hideLoading();
					getView().show_message("请选择要比对的两张照片");
				});
				return;
			}
			String targetBase64 = pictureConvert(fileTwo);
			if (targetBase64 == null) {
				runOnUiThread(() -> {
					getView().hideLoading();
					getView().show_message("请选择要比对的两张照片");
				});
				return;
			}

			Face1v1Request request = new Face1v1Request();
			request.setSource(sourceBase64);
			request.setTarget(targetBase64);

			face1v1Server(request);
		}).start();
	}

	/**
	 * Returns null for a null or missing file, an image BitmapFactory can't decode, or a failed
	 * encode, so callers only test for null.
	 */
	private String pictureConvert(File file) {
		if (file == null || !file.exists()) {
			return null;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			return null;
		}

		String imageBase64 = BitmapUtils.bitmap2Base64(bitmap, 80);
		// Only the encoded string is kept, so the bitmap's pixel memory is released before
		// returning.
		bitmap.recycle();
		if (imageBase64 == null) {
			return null;
		}

		return imageBase64;
	}

	private void face1v1Server(Face1v1Request request) {
		HttpInterfaceImp.face1v1Compare(this, request, new Api.Face1v1Callback() {
			@Override
			public void onSuccess(Face1v1Result data) {
				if (isViewActive()) {
					runOnUiThread(() -> {
						// A reply with no similarity value is shown as a comparison error instead
						// of being passed to showCompareResult.
						if (data != null && data.getSimilarity() != null) {
							getView().show_message("比对完成");
							getView().showCompareResult(data.getSimilarity());
						} else {
							getView().show_message("比对出错，请稍候重试");
						}
					});
				}
			}

			@Override
			public void onResponse() {
				if (isViewActive()) {
					// Loading is hidden only here, not in onSuccess or onFailed.
					runOnUiThread(() -> getView().hideLoading());
				}
			}

			@Override
			public void onFailed(String errMsg, @Nullable Throwable throwable) {
				if (isViewActive()) {
					runOnUiThread(() -> getView().show_message(errMsg));
				}
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}
}
