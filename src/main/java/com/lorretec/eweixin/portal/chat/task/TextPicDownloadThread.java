/*
 * Runs a background worker that keeps taking the latest pending picture download from ChatDAO and
 * fetches it either straight over HTTP or through a UserIconTask. It then writes the outcome into
 * the session's hybrid message table and broadcasts the change. The run loop waits on stateLock
 * while the user is not ONLINE_LOGIN or the command connection is not CONNECT, and waits on lock
 * while no pending record exists. addTask, InnerReceiver and closeThread wake these waits.
 * closeThread clears exeFlag, unregisters the receiver and wakes both monitors so the loop can
 * exit.
 */
package com.lorretec.eweixin.portal.chat.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.broadcast.BroadcastSender;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.evterel.engine.interfaceLayer.bean.transfer.FileTaskInfo;
import com.lorretec.evterel.engine.interfaceLayer.bean.user.User;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.app.PreDefineApp;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.eweixin.portal.chat.ChatDAO;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.contact.icon.UserIconTask;
import com.lorretec.eweixin.portal.publicserver.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextPicDownloadThread extends Thread {
	public static final String TAG = "TextPicDownloadThread";

	/**
	 * Written by closeThread from another thread and read by the run loop; volatile makes the
	 * cleared value visible to the worker.
	 */
	volatile boolean exeFlag = false;
	/**
	 * Monitor the worker waits on while there is nothing pending; stateLock is the one it waits on
	 * while offline or logged out.
	 */
	private Object lock = new Object();
	private Object stateLock = new Object();
	private InnerReceiver innerReceiver = new InnerReceiver();
	/**
	 * Set only in the non-HTTP branch and cleared after the task ends; read from other threads by
	 * stopCurrentTask.
	 */
	private UserIconTask currentTask;
	private Context context;

	/**
	 * exeFlag is set here, before the thread starts, so run enters its loop.
	 */
	public TextPicDownloadThread(Context context) {
		exeFlag = true;
		this.context = context;

		// 注册广播接收
		IntentFilter filter = new IntentFilter();
		filter.addAction("evteRel.userStateChange");
		filter.addAction("evteRel.dataConnStateChange");
		AndroidUtil.registerInnerReceiver(context, innerReceiver, filter);
	}

	// 唤醒等待中的下载线程
	public void addTask() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void stopCurrentTask() {
		// Copied to a local because the worker thread may set currentTask to null between the
		// check and the call.
		UserIconTask task = currentTask;
		if (task != null) {
			task.stopCurrentTask();
		}
	}

	public void closeThread() {
		// The flag is cleared before notifying, so a woken worker sees it false and leaves the
		// loop; both waits also recheck it under their monitor, so a notify sent earlier is not
		// lost.
		exeFlag = false;
		if (innerReceiver != null)
			context.unregisterReceiver(innerReceiver);

		synchronized (lock) {
			lock.notifyAll();
		}

		synchronized (stateLock) {
			stateLock.notifyAll();
		}

		// Stops a task download already in progress; the task branch treats a -9999 result as a
		// forced stop.
		stopCurrentTask();
	}

	/**
	 * 限制图片大小
	 */
	private void checkImageSize(String path) {
		Log.info(TAG, "checkImageSize path >> " + path);

		File file = new File(path);
		FileOutputStream output = null;
		try {
			if (file.exists()) {
				long size = file.length();
				Log.debug(TAG, "before compressed size >> " + size);
				// 100 * 1024 * 8 = 819200 bytes. For example, a 500,000-byte file is kept as is,
				// while a 1,000,000-byte file is replaced by the scaled bytes from
				// getScaledBitmap(path, 800, 0).
				if (size <= 100 * 1024 * 8) { // 不超过800KB直接使用
					Log.debug(TAG, "src size < 100KB just use the src");
					return;
				}

				// 压缩图片
				byte[] bytes = ChatModule.getInstance().getScaledBitmap(path,
						800, 0);
				// Opening the stream truncates the original, so the scaled bytes must already be
				// fully built in memory.
				output = new FileOutputStream(file);
				output.write(bytes);
				output.flush();

				Log.debug(TAG, "after compressed size >> " + bytes.length);
			}

		} catch (Exception e) {
			Log.error(TAG, "", e);
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					Log.error(TAG, "", e);
				}
			}
		}
	}

	/**
	 * Center-crops the file to a 2:1 width-to-height ratio and overwrites it as JPEG at quality
	 * 100; a file that cannot be decoded is left untouched.
	 */
	public void cropImage(String savePath) {
		Bitmap bitmap = BitmapFactory.decodeFile(savePath);
		if (bitmap == null) {
			Log.error(TAG, "decode failed >> " + savePath);
			return;
		}
		int bitmapHeight = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();
		Bitmap ret_bitmap = null;
		FileOutputStream fos = null;
		try {
			if (bitmapWidth > bitmapHeight) {
				// A landscape image narrower than 2:1 keeps its width and loses rows. For example,
				// 800x600 gives height 400 at y = (600-400)/2 = 100.
				if (bitmapWidth < 2 * bitmapHeight) {
					ret_bitmap = Bitmap.createBitmap(bitmap, 0,
							(bitmapHeight - (bitmapWidth / 2)) / 2, bitmapWidth,
							bitmapWidth / 2);
				} else {
					// Wider than 2:1 keeps the full height and trims the sides. For example,
					// 1000x400 gives width 800 at x = (1000-800)/2 = 100.
					ret_bitmap = Bitmap.createBitmap(bitmap, (bitmapWidth - 2
							* bitmapHeight) / 2, 0, 2 * bitmapHeight,
							bitmapHeight);
				}
			} else {
				// Portrait and square images take a strip of width/2 height. For example, 400x800
				// gives 400x200 at y = 300.
				ret_bitmap = Bitmap.createBitmap(bitmap, 0,
						(bitmapHeight - (bitmapWidth / 2)) / 2, bitmapWidth, bitmapWidth / 2);
			}
			File file = new File(savePath);
			fos = new FileOutputStream(file);
			ret_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (Exception ex) {
			Log.error(TAG, "压缩等比缩略图失败", ex);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Only the cropped bitmap is recycled here.
			if (ret_bitmap != null && !ret_bitmap.isRecycled()) {
				ret_bitmap.recycle();
			}
		}
	}

	private void internalDownloadTextPic(NeedDownloadTextPic downloadTextPic) {

		if (downloadTextPic.downloadUrl.startsWith("http://")
				|| downloadTextPic.downloadUrl.startsWith("https://")
				|| downloadTextPic.downloadUrl.startsWith("www")) { // 直接通过http下载图片
			InputStream input = null;
			FileOutputStream out = null;
			// 通过http获取图片流
			try {
				input = HttpUtil.getHttpContentStream(downloadTextPic.downloadUrl);
			} catch (Exception e) {
				// The pending record is deleted, so this picture is not retried. The method
				// returns before the change broadcast.
				Log.error(TAG, "", e);
				// 获取失败，按下载失败处理(标志着本次下载结束)
				if (UserModule.getInstance().getCurrUser() != null) {
					// 删除预下载任务
					ChatDAO.deleteNeedDownloadTextPic(downloadTextPic.hybridID);
					// 判断对应的会话表是否存在
					String tbName = "chat_msg_hybrid_"
							+ downloadTextPic.sessionID;
					boolean exist = ChatDAO.checkTableExistInUserDB(tbName);
					if (exist) {
						// 更新消息状态（下载失败）
						ChatDAO.updateHybridChatSessionMessageStatus(
								downloadTextPic.sessionID,
								downloadTextPic.hybridID,
								2);
					}
				}
				return;
			}

			try {
				// 从连接流中读取，将图片写入本地文件
				out = new FileOutputStream(new File(downloadTextPic.savePath));
				byte[] buffer = new byte[8 * 1024];
				int current = -1;
				while ((current = input.read(buffer)) != -1) {
					out.write(buffer, 0, current);
				}

				out.flush();
				// If the user logged out meanwhile, the pending record is kept and nothing is
				// updated or broadcast.
				if (UserModule.getInstance().getCurrUser() == null) {
					return;
				}
				// 删除预下载任务
				ChatDAO.deleteNeedDownloadTextPic(downloadTextPic.hybridID);

				String tbName = "chat_msg_hybrid_"
						+ downloadTextPic.sessionID;
				boolean exist = ChatDAO.checkTableExistInUserDB(tbName);
				// A missing table means the session was dropped, so the saved file is deleted
				// instead of being recorded.
				if (exist) {
					// 更新消息状态（下载成功）
					ChatDAO.updateHybridChatSessionMessageStatus(
							downloadTextPic.sessionID, downloadTextPic.hybridID,
							1);

					// Shrinking runs before cropping so the crop decodes the smaller file; in this
					// branch only type 1 pictures are cropped.
					checkImageSize(downloadTextPic.savePath);
					if (downloadTextPic.type == 1) {
						cropImage(downloadTextPic.savePath);
					}
				} else {
					File file = new File(downloadTextPic.savePath);
					file.delete();
					Log.info(
							TAG,
							"table session = " + downloadTextPic.sessionID
									+ " has been dropped, drop the resource "
									+ "savePath = " + downloadTextPic.savePath);
					return;
				}
			} catch (Exception ex) {
				// A read or write failure is only logged; the pending record stays and the
				// broadcast below still runs.
				Log.error(TAG, "", ex);
			} finally {
				try {
					if (input != null) {
						input.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {// 通过下载任务获取图片
			// 下载文件任务实体
			FileTaskInfo taskInfo = new FileTaskInfo();
			// The id is built from the app id and the URL, so the same URL always yields the same
			// task id.
			taskInfo.setTaskId(PreDefineApp.getMessageJSSEAppID() + "_"
					+ downloadTextPic.downloadUrl);
			taskInfo.setAppId(PreDefineApp.getMessageJSSEAppID());
			taskInfo.setUrl(downloadTextPic.downloadUrl);
			taskInfo.setSave_path(downloadTextPic.savePath);
			taskInfo.setTaskType(0);
			taskInfo.setResourceId("");
			taskInfo.setSize(0);
			taskInfo.setFinish_part(0);
			taskInfo.setAdd_time(System.currentTimeMillis());

			// 启动下载任务
			currentTask = new UserIconTask(taskInfo);
			// Blocks this worker thread until the task finishes or is stopped.
			int ret = currentTask.doTask();
			
			// A forced stop leaves the database untouched and sends no broadcast, so the pending
			// record is picked up again on a later pass.
			if(ret==-9999){
				Log.error(TAG, "Force Stop Task >> "+taskInfo.getSave_path());
				currentTask = null;
				return;
			}
			
			//下面的视为正常的task结果
			if (UserModule.getInstance().getCurrUser() == null) {
				return;
			}

			String tbName = "chat_msg_hybrid_" + downloadTextPic.sessionID;
			boolean exist = ChatDAO.checkTableExistInUserDB(tbName);
			// ret 0 is success. -2 marks the message failed but keeps the pending record, so it is
			// retried. Any other value marks it failed and deletes the record.
			if (ret == 0) { // 下载成功
				// 删除预下载任务
				ChatDAO.deleteNeedDownloadTextPic(downloadTextPic.hybridID);
				
				if(!exist){
					File file = new File(downloadTextPic.savePath);
					file.delete();
					Log.info(
							TAG,
							"table session = " + downloadTextPic.sessionID
									+ " has been dropped, drop the resource "
									+ "savePath = " + downloadTextPic.savePath);
					return;
				}

				// 更新消息状态（下载成功）
				ChatDAO.updateHybridChatSessionMessageStatus(
						downloadTextPic.sessionID, downloadTextPic.hybridID,
						1);

				checkImageSize(downloadTextPic.savePath);
				cropImage(downloadTextPic.savePath);// 图片裁剪为2:1
			} else if (ret == -2) {// 按失败处理，保留预下载任务
				if(!exist){
					File file = new File(downloadTextPic.savePath);
					file.delete();
					Log.info(
							TAG,
							"table session = " + downloadTextPic.sessionID
									+ " has been dropped, drop the resource "
									+ "savePath = " + downloadTextPic.savePath);
					return;
				}
				// 更新消息状态（下载失败）
				ChatDAO.updateHybridChatSessionMessageStatus(
						downloadTextPic.sessionID, downloadTextPic.hybridID,
						2);
			} else {
				// 删除预下载任务
				ChatDAO.deleteNeedDownloadTextPic(downloadTextPic.hybridID);
				if(!exist){
					File file = new File(downloadTextPic.savePath);
					file.delete();
					Log.info(
							TAG,
							"table session = " + downloadTextPic.sessionID
									+ " has been dropped, drop the resource "
									+ "savePath = " + downloadTextPic.savePath);
					return;
				}

				// 更新消息状态（下载失败）
				ChatDAO.updateHybridChatSessionMessageStatus(
						downloadTextPic.sessionID, downloadTextPic.hybridID,
						2);
			}
			// Cleared after a normal result so stopCurrentTask cannot reach a finished task.
			currentTask = null;

		}

		// 发送广播通知图片变化
		BroadcastSender.getInstance().sendTextPicChangeBC(
				downloadTextPic.sessionID, downloadTextPic.msgID,
				downloadTextPic.hybridID);
	}

	@Override
	public void run() {
		// The unlocked state check is the fast path; the same check is repeated under stateLock so
		// a state change made between the two checks is not missed.
		while (exeFlag) {
			// 0、检查网络和用户登陆状态
			if (!((UserManager.getInstance().getUserState() == User.UserState.ONLINE_LOGIN) && (CommunicatorManager
					.getInstance().getCmdConnectState() == ConnState.CONNECT))) {
				try {
					synchronized (stateLock) {
						if (exeFlag && !((UserManager.getInstance().getUserState() == User.UserState.ONLINE_LOGIN) && (CommunicatorManager
								.getInstance().getCmdConnectState() == ConnState.CONNECT))) {
							Log.debug(TAG, "NetState Or UserState Illegal ...Wait");
							stateLock.wait();
							Log.debug(TAG, "Release StateLock!");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}

			// With no current user the thread ends for good, even though exeFlag stays true.
			if (UserModule.getInstance().getCurrUser() == null) {
				// 无用户，直接退出线程
				return;
			}

			// 2、取出待下载的图片
			NeedDownloadTextPic downloadTextPic = ChatDAO
					.getLastNeedDownloadTextPic();
			if (downloadTextPic == null) {
				synchronized (lock) {
					try {
						// The queue is queried again while holding lock, so an addTask between the
						// first query and the wait still wakes the worker.
						if (exeFlag && ChatDAO.getLastNeedDownloadTextPic() == null) {
							Log.debug(TAG, "Get A Null PreDownloadIcon ...Wait");
							lock.wait();
							Log.debug(TAG, "Release Lock!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				continue;
			}

			// Records are deleted on success and on most failures, so the next query moves on to
			// another picture.
			internalDownloadTextPic(downloadTextPic);

		}

		Log.info(TAG, "DownloadUserIconThread End..");
	}

	/**
	 * Wakes the worker only on a change to CONNECT or ONLINE_LOGIN; the run loop rechecks both
	 * conditions and waits again if the other one is still unmet.
	 */
	class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"evteRel.dataConnStateChange")) {
				Log.debug(TAG, "收到了连接状态变化的广播");
				ConnState currentState = (ConnState) intent
						.getSerializableExtra("evteRel.dataConnState");
				Log.debug(TAG, "当前网络状态为 :" + currentState);
				if (currentState == ConnState.CONNECT) {
					synchronized (lock) {
						lock.notifyAll();
					}

					// 发送stateLock信号
					synchronized (stateLock) {
						stateLock.notifyAll();
					}
				}
			} else if (intent.getAction().equals(
					"evteRel.userStateChange")) {
				Log.debug(TAG, "收到用户状态变化的广播");
				User.UserState userState = (User.UserState) intent
						.getSerializableExtra("evteRel.userState");
				Log.debug(TAG, "当前用户状态 : " + userState);

				if (userState == User.UserState.ONLINE_LOGIN) {
					synchronized (lock) {
						lock.notifyAll();
					}

					// 发送stateLock信号
					synchronized (stateLock) {
						stateLock.notifyAll();
					}
				}
			}
		}
	}

}
