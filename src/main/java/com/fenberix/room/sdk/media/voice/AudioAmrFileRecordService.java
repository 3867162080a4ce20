/*
 * Records microphone audio with MediaRecorder as AMR-NB into a temporary file, one recording at a
 * time. startRecord claims an AtomicBoolean slot, requests transient audio focus, mutes the music
 * stream and starts the recorder. stopRecord ends the recording, either called directly or through
 * onInfo when the maximum duration is reached. It restores the music stream and times the
 * recording. If the recording is at least the minimum length, it reads the file into memory;
 * otherwise it deletes the file. It then reports to the listener once and clears it, so each
 * successful startRecord is paired with at most one onComplete.
 */
package com.fenberix.room.sdk.media.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import com.fenberix.room.sdk.android.utils.Log;
import com.fenberix.room.sdk.interfaces.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录音服务类
 *
 */
public class AudioAmrFileRecordService implements MediaRecorder.OnInfoListener, AudioManager.OnAudioFocusChangeListener {
	
	private final String TAG="AudioAmrFileRecordService";


	private MediaRecorder mMediaRecorder;
	
	private RecordOnCompleteListener listener;//录音结束监听
	
	private long recordStartTime; //本次录音开始时间
	private long recordEndTime; //本次录音结束时间
	
	/**
	 * Set by each successful startRecord and never cleared, so stopRecord reads, deletes or
	 * reports the path of the most recent file.
	 */
	private File mRecAudioTmpFile; //录音时临时保存文件
	
	/**
	 * compareAndSet in startRecord lets only one caller begin a recording; stopRecord or the start
	 * failure path puts it back to false.
	 */
	private AtomicBoolean isRecording = new AtomicBoolean(false);//防止多线程

	private AudioManager audioManager;
	
	private int maxMillseconds; //最大可录制毫秒值
	/**
	 * Compared in stopRecord with the wall-clock time between start and stop, in milliseconds; a
	 * value of 0 accepts any length.
	 */
	private int minMillseconds; //最小可录制毫秒值(录制的音频少于此值则不保存)
	

	
	/**
	 * 
	 * @param context 应用上下文
	 */
	public AudioAmrFileRecordService(Context context){
		//获取音频服务
		if(context!=null){
			// With a null context audioManager stays null, and every focus and mute step in this
			// class is skipped.
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
		
	}
	

	
	/**
	 * 删除录音临时文件
	 */
	private void deleteAudioTmpFile(File tmpFile){
		if(tmpFile.exists()){ //删除临时文件
			tmpFile.delete();
		}
	}
	
	/**
	 * 获取录音数据
	 */
		private byte[] getAudioData() {
			// Copies the whole temp file into memory in 512-byte reads: a 1300-byte file is read
			// as 512, 512 and 276 bytes, then read returns -1. A missing file or an I/O error
			// gives null, which stopRecord treats as no audio.
			try {
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				InputStream inputStream = new FileInputStream(mRecAudioTmpFile);
				int buffsize = 512;
				byte[] buffer = new byte[buffsize];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					bs.write(buffer, 0, len);
				}
				inputStream.close();
				
				return bs.toByteArray();
				
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	
		
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			Log.d(TAG, "what:"+what+" extra:"+extra);
			// Other info codes are only logged. On the maximum-duration code the listener gets
			// onMaxDuration before stopRecord delivers onComplete.
			if(what==MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
				recordingTimeEnd(listener);
			}
		}
	 
	/**
	 * 录音时间结束
	 * @param listener
	 */
	private void recordingTimeEnd(RecordOnCompleteListener listener) {
		Log.d(TAG, "录音完成");
		try {
			if (listener != null) {
				listener.onMaxDuration();
			}

			stopRecord();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	
	
	/**
	 * 开始录音
	 * @param tmpDirPath 
	 * @return
	 */
	public boolean startRecord(String tmpDirPath,RecordOnCompleteListener listener,int minMillseconds,int maxMillseconds){

		Log.d(TAG, "开始录音");
		boolean started = false;

		try {
			// A second call while recording fails this test and returns false without touching the
			// recorder, files or listener.
			if (this.isRecording.compareAndSet(false, true)) { // 录音服务已经处于开始状态下,不能再重复开始录音

				File tmpDirFile = new File(tmpDirPath);
				if(!tmpDirFile.exists()){
					tmpDirFile.mkdirs();
				}
				
				if (audioManager != null) {
					// Both the focus request and the mute are undone in stopRecord and in the
					// catch block below.
					audioManager.requestAudioFocus(this,AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
					//将音乐流设置成静音
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				}

				// A recorder left over from an earlier run is reset and released before a fresh
				// one is built.
				if (mMediaRecorder == null) {
					mMediaRecorder = new MediaRecorder();
				}else {
					mMediaRecorder.reset();
					mMediaRecorder.release();
					mMediaRecorder = new MediaRecorder();
				}

				// 设置录音的声音来源
				mMediaRecorder.reset();
				// MediaRecorder needs this order: source, then output format, then encoder, then
				// output file, then prepare and start. Changing the order makes these calls throw.
				mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// 设置录制成的声音保存的格式
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				
				// When this limit is hit, MediaRecorder calls onInfo, which stops the recording.
				mMediaRecorder.setMaxDuration(maxMillseconds);
				mMediaRecorder.setOnInfoListener(this);
				
				//产生录音文件
				mRecAudioTmpFile = FileUtil.createTempFile(UUID.randomUUID().toString().toUpperCase().replaceAll("-", "").trim(), ".amr", tmpDirFile);
				
				// 设置录制成的声音保存的路径
				mMediaRecorder.setOutputFile(mRecAudioTmpFile.getAbsolutePath());
				mMediaRecorder.prepare();
				mMediaRecorder.start();

				// Taken only after start succeeds, so the measured length excludes prepare time.
				this.recordStartTime = System.currentTimeMillis(); //开始录音时间
				
				//设置录音的最大毫秒值
				this.maxMillseconds = maxMillseconds;
				
				//设置录音的最小毫秒值(少于此值的录音则不保存)
				this.minMillseconds = minMillseconds;
				
				//设置监听
				this.listener = listener;
				
				
				
				// The limits and listener above are stored only on success. After a failed start,
				// the fields keep their earlier values.
				started = true;
			}
		} catch (Exception e) {

			//停止录音
			if (audioManager != null) {
				// Undoes focus and mute, drops the half-built recorder and frees the slot, so a
				// later startRecord can try again; false is returned.
				audioManager.abandonAudioFocus(this);
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);// 取消音乐流静音
			}
			// The failed recorder is released and the service can record again.
			if (mMediaRecorder != null) {
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
			this.isRecording.set(false);

			e.printStackTrace();
			started = false;
		}

		return started;
	}



	/**
	 * 停止录音
	 */
	public  void stopRecord(){
		Log.d(TAG, "停止录音");
		//停止录音
		try {
			// Runs even when nothing is recording, so a stray stopRecord still restores focus and
			// the music stream.
			if (audioManager != null) {
				audioManager.abandonAudioFocus(this);
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);// 取消音乐流静音
			}
			
			if (this.isRecording.get() && mMediaRecorder != null) {
				// 停止录音
				try {
					// When stop throws, the file is deleted. getAudioData then fails to open it
					// and returns null, so onComplete receives null data.
					mMediaRecorder.stop();
				} catch (RuntimeException e) { // stop throws while no audio was recorded yet; the file is not a recording
					this.deleteAudioTmpFile(mRecAudioTmpFile);
				}
				this.recordEndTime = System.currentTimeMillis(); //结束录音时间
				
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;
				
				//修改为可录音状态
				this.isRecording.set(false);
			}

			byte[] audioData = null;
			// Example: start at 1000 ms and end at 1800 ms give 800 ms. With a minimum of 1000,
			// the file is deleted and audioData stays null.
			long recordUseTime = this.recordEndTime - this.recordStartTime; //本次录音时长
			if(recordUseTime>=this.minMillseconds){//达到最小录音要求则录音成功
		
				audioData = this.getAudioData();
				
				if(audioData==null){ //音频数据为空时删除存在的临时文件
					this.deleteAudioTmpFile(mRecAudioTmpFile);
				}
				
			}else{ //录音时长过短不保存
				this.deleteAudioTmpFile(mRecAudioTmpFile);
				
			}

			// 录音过短时也会回调, 此时音频数据为空
			if(listener!=null){
				// The path is passed even when the file was deleted above.
				listener.onComplete(audioData, recordUseTime,mRecAudioTmpFile.getAbsolutePath());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Cleared on every exit, so a later stopRecord without a new start notifies nobody.
			listener = null;
		}
	}
	

	/**
	 * Focus changes are ignored; recording continues if focus is lost.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		
	}

}
