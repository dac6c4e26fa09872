/*
 * Searches face groups for matches to a chosen photo. uploadFaceImage uploads the file, keeps the
 * returned id in faceId and the file's path in lastImagePath, and skips the upload when the same
 * path is picked again. search1vn needs both a face id and loaded groups; if the groups are
 * missing it calls queryFaceGroupSet, which loads them, splits their ids into two batches in
 * faceGroupClass and, given a face id and search, calls search1vn again. Each batch's hits are
 * appended to face1vnResults, which uploadFaceImage clears, and the list is then shown on the UI
 * thread. finish clears the state and sets the group lists to null.
 */
package cn.soldaro.minshcampus.deploycontrol.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.deploycontrol.contract.Face1vnSearchContract;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1vnResult;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1vnSearch;
import cn.soldaro.minshcampus.deploycontrol.entity.FaceGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Face1vnSearchPresenter extends CompositeDisposablePresenter<Face1vnSearchContract.View>
		implements Face1vnSearchContract.Presenter {
	/**
	 * Set only by a successful upload; reset to null when an upload fails and in finish.
	 */
	private Long                          faceId;
	private String                        lastImagePath;
	private List<FaceGroup>               faceGroupList      = new ArrayList<>();
	private List<Integer>                 faceGroupPartOne   = new ArrayList<>();
	private List<Integer>                 faceGroupPartTwo   = new ArrayList<>();
	/**
	 * Shared by every batch request; onSuccess appends to it and showSearchResult receives the
	 * same list.
	 */
	private List<Face1vnResult.Face1vnInfo> face1vnResults = new ArrayList<>();

	public Face1vnSearchPresenter(Face1vnSearchContract.View view) {
		super(view);
	}

	@Override
	public void start() {
		super.start();
	}

	@Override
	public void queryFaceGroupSet(Face1vnSearch search, Integer selectWhichGroupId) {
		// The group query sends a new QueryParms without setting any field on it.
		QueryParms parms = new QueryParms();

		getView().showLoading("正在查询人员组信息...");
		HttpInterfaceImp.queryFaceGroup(this, parms, new Api.QueryFaceGroupIdCallback() {
			@Override
			public void onSuccess(List<FaceGroup> rows) {
				if (rows == null || rows.size() <= 0) {
					if (isViewActive()) {
						releaseData();
						getView().show_message("暂无可比对的人员库");
					}
					return;
				}

				// The batches are rebuilt from these rows, so a reload drops ids no longer listed.
				faceGroupList = rows;
				faceGroupClass();

				// When search1vn triggered this load, both values are present, so the search
				// resumes instead of filling the group picker.
				if (faceId != null && search != null) {
					search1vn(search);
				} else {
					if (isViewActive()) {
						getView().show_message("查询成功");
						getView().initPersonGroup(rows, selectWhichGroupId);
					}
				}
			}

			@Override
			public void onResponse() {
				if (isViewActive()) {
					getView().hideLoading();
				}
			}

			@Override
			public void onFailed(String errMsg, @Nullable Throwable throwable) {
				releaseData();
				if (isViewActive()) {
					getView().show_message("查询失败:" + errMsg);
				}
			}
		});
	}

	@Override
	public void uploadFaceImage(File imageFile, Face1vnSearch search) {
		// Cleared before the checks, so reusing the previous upload also starts from an empty
		// result list.
		face1vnResults.clear();

		if (imageFile == null || !imageFile.exists()) {
			getView().show_message("照片路径错误，请重新选择照片");
			return;
		} else if (imageFile.getAbsolutePath().equals(lastImagePath)) {
			search1vn(search);
			return;
		}

		getView().showLoading("正在检索请稍候...");
		HttpInterfaceImp.uploadFaceImage(this, imageFile, null, new Api.AddByFaceImageCallback() {
			@Override
			public void onSuccess(Long imageId) {
				if (imageId == null) {
					if (isViewActive()) {
						getView().show_message("照片检索失败");
					}
				} else {
					faceId = imageId;
					lastImagePath = imageFile.getAbsolutePath();
					search1vn(search);
				}
			}

			@Override
			public void onResponse() {
				if (isViewActive()) {
					getView().hideLoading();
				}
			}

			@Override
			public void onFailed(String errMsg, @Nullable Throwable throwable) {
				// Both are cleared, so picking any file again, the earlier one too, uploads it.
				faceId = null;
				lastImagePath = null;
				if (isViewActive()) {
					getView().show_message("上传照片异常:" + errMsg);
				}
			}
		});
	}

	private void search1vn(Face1vnSearch search1vn) {
		// Without a face id nothing is searched; with an id but no groups, loading the groups
		// first leads back here through queryFaceGroupSet.
		if (faceId == null) {
			getView().show_message("请选择照片");
			return;
		} else if (faceGroupList == null || faceGroupList.size() == 0 || faceGroupPartOne == null
				|| faceGroupPartOne.size() == 0) {
			queryFaceGroupSet(search1vn, null);
			return;
		}

		getView().showLoading("正在检索请稍候...");
		new Thread(() -> {
			// Without an explicit group set, both batches of group ids are searched in turn
			if (faceGroupPartTwo != null && faceGroupPartTwo.size() > 0 && search1vn.getFaceGroupSet() == null) {
				// With 200 groups, for example, the first request carries 187 ids and the second
				// 13; the results are shown once both requests have been issued.
				for (int i = 0; i < 2; i++) {
					if (i == 0) {
						requestFace1vnSearch(faceGroupPartOne, search1vn);
					} else {
						requestFace1vnSearch(faceGroupPartTwo, search1vn);
					}
				}
				if (isViewActive()) {
					runOnUiThread(() -> {
						getView().hideLoading();
						getView().showSearchResult(face1vnResults);
					});
				}
			} else {
				// One request runs when the caller gave a group set or there are at most 187
				// groups; a set the caller gave is kept by requestFace1vnSearch in place of the
				// first batch.
				requestFace1vnSearch(faceGroupPartOne, search1vn);
				runOnUiThread(() -> {
					getView().hideLoading();
					getView().showSearchResult(face1vnResults);
				});
			}
		}).start();
	}

	private void requestFace1vnSearch(List<Integer> groupIdList, Face1vnSearch search1vn) {
		// The caller's search object is changed in place: bind flags, face id as text, a limit of
		// 30 and a threshold of 0.
		search1vn.setBindGroupInfo(true);
		search1vn.setBindPersonInfo(true);
		search1vn.setFaceImageId(String.valueOf(faceId));
		if (search1vn.getFaceGroupSet() == null) {
			search1vn.setFaceGroupSet(groupIdList);
		}

		search1vn.setLimit(30);
		search1vn.setThreshold(0);

		HttpInterfaceImp.search1vn(this, search1vn, new Api.Face1vnSearchCallback() {
			@Override
			public void onSuccess(Face1vnResult data) {
				if (data != null && data.getFsrData() != null && data.getFsrData().getResult() != null
						&& data.getFsrData().getResult().size() != 0) {
					face1vnResults.addAll(data.getFsrData().getResult());
				}
			}

			@Override
			public void onFailed(String errMsg, @Nullable Throwable throwable) {
				// A failed batch shows its own message, but hits from the other batch are still
				// shown.
				if (isViewActive()) {
					runOnUiThread(() -> getView().show_message(errMsg));
				}
			}

			@Override
			public void onResponse() {
			}
		});
		// The body is already built, so clearing the set now lets the next batch fill in its own
		// ids on the shared request object, whether or not this request succeeds.
		search1vn.setFaceGroupSet(null);
	}

	// Splits the group ids into two batches: the first 187 and the rest
	private void faceGroupClass() {
		// A null or empty list returns before clearing, leaving the existing batches as they were.
		if (faceGroupList == null || faceGroupList.size() == 0) return;

		faceGroupPartOne.clear();
		faceGroupPartTwo.clear();
		for (int i = 0; i < faceGroupList.size(); i++) {
			// Index 186 is the 187th id and stays in the first batch; index 187 starts the second.
			if (i > 186) {
				faceGroupPartTwo.add(Integer.valueOf(faceGroupList.get(i).getId()));
			} else {
				faceGroupPartOne.add(Integer.valueOf(faceGroupList.get(i).getId()));
			}
		}
	}

	/**
	 * Clears in place, so the list objects stay usable until finish sets them to null.
	 */
	private void releaseData() {
		if (faceGroupList != null) {
			faceGroupList.clear();
		}

		if (faceGroupPartOne != null) {
			faceGroupPartOne.clear();
		}

		if (faceGroupPartTwo != null) {
			faceGroupPartTwo.clear();
		}
	}

	@Override
	public void finish() {
		faceId = null;
		releaseData();
		// After this, search1vn and releaseData rely on their null checks for these lists.
		faceGroupPartOne  = null;
		faceGroupPartTwo  = null;
		faceGroupList     = null;
		super.finish();
	}
}
