/*
 * Cuts an MP4 file into the time ranges given in ClipParams and writes the result as merged.mp4
 * next to the source. clip first moves every range's start back and end forward to sync-sample
 * times, using the one track that has sync samples. For each track it then maps those times to
 * sample indices, wraps each range in a ClippedTrack and combines that track's ranges through
 * NewAppendTrack. The ClipParams objects carry data between these passes, and their times are
 * overwritten by the snapping.
 */
package com.tt.miniapp.video.common.utils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.tt.miniapp.video.base.ClippedTrack;
import com.tt.miniapp.video.base.NewAppendTrack;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频剪切的工具类
 */
public class ClipUtils {
    final static String TAG = "ClipUtils";

    /**
     * startSample 和 endSample 必须是关键帧,
     * 调整开始时间,定位到最近的一个关键帧
     *
     */
    private static double correctTimeToSyncSample(Track track, double timeInSeconds, boolean next) {
        // Slot i holds the start time of the i-th sync sample, in the order of getSyncSamples.
        double[] startTimes = new double[track.getSyncSamples().length];

        double timeOfSyncSample = 0;
        long currentSample = 0;
        for (int currentSyncSample = 0; currentSyncSample < track.getSampleDurations().length; currentSyncSample++) {
            long delta = track.getSampleDurations()[currentSyncSample];
            // Sync sample numbers count from 1 and the array must be sorted for binarySearch.
            if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                // samples always start with 1 but we start with zero therefore +1
                startTimes[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = timeOfSyncSample;
            }
            // Running start time: each sample duration divided by getTrackMetaData().b() is added
            // to the total.
            timeOfSyncSample += (double) delta / (double) track.getTrackMetaData().b();
            currentSample++;

        }

        // Given sync times 0, 2, 4 and a target of 3, next gives 4 and previous gives 2. A target
        // of 2 gives 4 or 2, and a target past 4 gives 4 either way.
        double previous = 0;
        for (double sampleTime : startTimes) {
            if (sampleTime > timeInSeconds) {
                return next ? sampleTime : previous;
            }
            previous = sampleTime;
        }
        return startTimes[startTimes.length - 1];
    }

    public static String clip(String path, List<ClipParams> list) throws IOException {
        Movie movie = MovieCreator.a(path);
        List<Track> tracks = movie.a();
        // The movie's track list is emptied here; the original tracks, kept in `tracks`, are
        // re-added as clipped tracks below.
        movie.a(new LinkedList<Track>());

        boolean timeCorrected = false;

        // 通过指定的起始时间来计算出起始的 sampleIndex
        for (Track track : tracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                // Only one track with sync samples is supported; a second one makes clip return
                // null before anything is written.
                if (timeCorrected) {
                    AppBrandLogger.e(TAG, "The startTime has already been corrected by another track with SyncSample. Not Supported.");
                    return null;
                }
                for (ClipParams clipParams : list) {
                    clipParams.startTime = correctTimeToSyncSample(track, clipParams.startTime, false);
                    clipParams.endTime = correctTimeToSyncSample(track, clipParams.endTime, true);
                }
                timeCorrected = true;
            }
        }

        // 输入时间(秒),输出一个当前时间开始播放的一个 关键帧 的 sampleIndex
        for (Track track : tracks) {
            long currentSample = 0;
            double lastTime = -1;
            double currentTime = 0;

            for (int page = 0; page < track.getSampleDurations().length; page++) {
                long delta = track.getSampleDurations()[page];

                for (ClipParams clipParams : list) {
                    // Starting lastTime at -1 lets sample 0 match at time 0. The result is the
                    // last sample that starts at or before the time. If samples last 0.5 s each
                    // and startTime is 1.0, they start at 0, 0.5, 1.0 and 1.5, so startSample is
                    // 2.
                    if (currentTime > lastTime && currentTime <= clipParams.startTime) {
                        clipParams.startSample = currentSample;
                    }

                    if (currentTime > lastTime && currentTime <= clipParams.endTime) {
                        clipParams.endSample = currentSample;
                    }
                }
                lastTime = currentTime;
                currentTime += (double) delta / (double) track.getTrackMetaData().b();
                currentSample++;
            }


            // The sample indices found for this track build one ClippedTrack for each range, in
            // list order.
            List<Track> cuttedTracks = new ArrayList<Track>(list.size());
            for (ClipParams clipParams : list) {
                cuttedTracks.add(new ClippedTrack(track, clipParams.startSample, clipParams.endSample));
            }

            movie.a(new NewAppendTrack(cuttedTracks.toArray(new ClippedTrack[cuttedTracks.size()])));
        }

        Container out = new DefaultMp4Builder().a(movie);


        File oldfile = new File(path);
        // The output name is fixed, so each call truncates and replaces any earlier merged.mp4 in
        // the same folder.
        File file = new File(oldfile.getParent(), "merged.mp4");
        if (!file.exists()) {
            file.createNewFile();
        }

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        FileChannel fc = fileOutputStream.getChannel();
        try {
            out.b(fc);
        } finally {
            // The channel and stream are closed even if writing throws.
            fc.close();
            fileOutputStream.close();
        }
        return file.getAbsolutePath();
    }


    /**
     * Callers set the times in seconds; clip overwrites them with snapped sync times and fills the
     * sample indices, which are private.
     */
    public static class ClipParams {
        public double startTime;
        public double endTime;
        private long startSample;
        private long endSample;

        @Override
        public String toString() {
            return "startTime:" + startTime + ",endTime:" + endTime + ",startSample:" + startSample + ",endSample:" + endSample + "\n";
        }
    }
}
