/*
 * Holds one process-wide GameRecordManager that creates a single GameRecordImpl on first start and
 * reuses it for every recording. Each start writes to shareVideo.mp4 in the temp directory,
 * replacing the previous file. The synchronized start and stop check the recorder's state before
 * delegating. setDoraPlatform must come before the first startRecord, because the recorder's
 * constructor reads the platform's queue.
 */
package com.tt.miniapp.gameRecord;

import com.he.DoraPlatform;
import com.tt.miniapp.storage.filestorge.FileManager;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;
import java.io.IOException;

public class GameRecordManager {

    private static final String TAG = "GameRecordManager";
    private String mVideoFilePath;
    private GameRecordImpl mGameRecordImpl;
    private DoraPlatform mDoraPlatform;

    /**
     * The holder class is initialized on the first getInst call, and JVM class initialization
     * creates INSTANCE exactly once.
     */
    static final class InnerHolder {
        private static final GameRecordManager INSTANCE = new GameRecordManager();

        private InnerHolder() {
        }
    }

    private GameRecordManager() {
    }

    public static GameRecordManager getInst() {
        return InnerHolder.INSTANCE;
    }

    public void setDoraPlatform(DoraPlatform doraPlatform) {
        this.mDoraPlatform = doraPlatform;
    }

    /**
     * The platform is captured only when the recorder is first created, so a later setDoraPlatform
     * does not reach an existing recorder.
     */
    public synchronized void startRecord(GameRecordImpl.IRecord iGameRecord, boolean enableRecordAudio) {
        if (mGameRecordImpl == null) {
            mGameRecordImpl = new GameRecordImpl(mDoraPlatform);
        }


        if (mGameRecordImpl.getRecordState() != GameRecordImpl.RECORD_STOPED) {
            if (iGameRecord != null) {
                iGameRecord.startResult(false, "record is start");
            }
            return;
        }

        mGameRecordImpl.setRecordAudio(enableRecordAudio);
        mGameRecordImpl.setVideoFilePath(getVideoFilePath());
        mGameRecordImpl.start(iGameRecord);
    }


    /**
     * Returns an empty string on IOException, and start() rejects that with "video file path
     * illegal".
     */
    private String getVideoFilePath() {
        String videoFilePath = "";
        try {
            File tmpDir = FileManager.inst().getTempDir();
            videoFilePath = tmpDir.getCanonicalPath() + File.separator + "shareVideo.mp4";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return videoFilePath;
    }


    /**
     * Stops only a recording in RECORD_STARTED; a recording that is still starting is reported as
     * not started.
     */
    public synchronized void stopRecord(GameRecordImpl.IRecord iGameRecord) {

        if (mGameRecordImpl == null || mGameRecordImpl.getRecordState() != GameRecordImpl.RECORD_STARTED) {
            if (iGameRecord != null) {
                iGameRecord.stopResult(false, "record is not start");
            }
            return;
        }

        mGameRecordImpl.stop(iGameRecord);
    }

    /**
     * 切换录频状态
     */
    public void toggleRecordState(boolean pause) {
        // Not synchronized, and does nothing before the first startRecord.
        AppBrandLogger.i(TAG, "[toggleRecordState]:" + pause);
        if (mGameRecordImpl != null){
            if (pause){
                mGameRecordImpl.pauseRecord();
            } else {
                mGameRecordImpl.resumeRecord();
            }
        }
    }

    /**
     * 获取录屏时长
     */
    public long getRecordDuration() {
        // Returns 0 until a recorder has been created.
        if (mGameRecordImpl != null) {
            return mGameRecordImpl.getRecordDuration();
        }

        return 0;
    }
}
