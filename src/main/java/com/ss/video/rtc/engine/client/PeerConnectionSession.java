/*
 * Runs one WebRTC peer connection that either publishes the local media stream or subscribes to
 * one remote user's stream in a room. start() builds the connection, adds the local stream when
 * publishing, and creates an offer. Once ICE gathering completes, the full local description goes
 * to the signaling server as a publish or subscribe request, and the server's answer arriving
 * through handleSignalingMessage is set as the remote description. While started, a two-second
 * stats loop reports bandwidth and network quality, and an optional audio-level loop dispatches
 * volume events. ICE failure triggers restart(), which is stop() then start(); releaseResources
 * zeroes the timing and byte counters so each connection is measured afresh, and most callbacks
 * hand their work to ThreadPool threads.
 */
package com.ss.video.rtc.engine.client;

import android.annotation.SuppressLint;

import com.ss.video.rtc.engine.RtcEngineImpl.RtcEngineImpl;
import com.ss.video.rtc.engine.event.EventDispatcher;
import com.ss.video.rtc.engine.event.error.ErrorEvent;
import com.ss.video.rtc.engine.event.error.WarningEvent;
import com.ss.video.rtc.engine.event.network.NetworkQualityEvent;
import com.ss.video.rtc.engine.event.permission.PermissionErrorEvent;
import com.ss.video.rtc.engine.event.signaling.JoinRoomSuccessEvent;
import com.ss.video.rtc.engine.event.signaling.OnAddStreamEvent;
import com.ss.video.rtc.engine.event.stream.AudioVolumeEvent;
import com.ss.video.rtc.engine.event.stream.FirstAudioEvent;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.signaling.SignalingMessage;
import com.ss.video.rtc.engine.statistics.PublisherStats;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.statistics.SubscriberStats;
import com.ss.video.rtc.engine.statistics.WebRTCStatsCollector;
import com.ss.video.rtc.engine.utils.LogUtil;
import com.ss.video.rtc.engine.utils.ThreadPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

/**
 * One instance serves one connection; isPublisher, which only enablePublish sets, picks the
 * publish or subscribe path through offers, stats, muting and requests.
 */
@SuppressLint({"DefaultLocale"})
public class PeerConnectionSession
  implements AudioObserver.AudioObserverEventCallback
{
  // False means this session subscribes; enablePublish sets it true and no shown code sets it
  // back.
  private boolean isPublisher = false;
  // When non-null it is sent as a JSON object under customData in the publish request.
  private Map<String, Object> customData;
  // These three flags go into the publish or subscribe request body, and videoEnabled also decides
  // OfferToReceiveVideo when the offer is created.
  private boolean dataEnabled = true;
  private boolean videoEnabled = true;
  private boolean audioEnabled = true;
  private boolean screen = false;
  private PeerConnection peerConnection = null;
  // Applied to maxBitrateBps of every video sender encoding when a publisher's offer is created,
  // so the default caps video at 800000 bits per second.
  private int maxVideoBitrate = 800000;
  // Receives each raw stats report right after handleStats has processed it.
  private IRTCStatsObserver statsObserver;
  private boolean volumeIndicatorEnabled = false;
  // Milliseconds between audio-level polls; statsRunnable reads it each time it reschedules
  // itself.
  private int audioVolumeInterval = 500;
  // Both mute flags are stored even with no stream yet, so onAddStream can apply them to tracks
  // that arrive later, and sendPublish sends them inverted as audiostream and videostream.
  private boolean videoMuted = false;
  private boolean audioMuted = false;
  // Changed only on a publisher and sent as localvideo and localaudio in the publish attributes.
  private boolean localVideo = true;
  private boolean localAudio = true;
  // Zero until the first restart(); once set, onIceCompleted also reports a reconnection timed
  // from the latest restart, and releaseResources does not clear it.
  private long restartTime = 0L;
  // Start timestamps from System.currentTimeMillis; reports subtract them from the current time,
  // and releaseResources zeroes all of them.
  private long offerStartTime;
  private long answerStartTime;
  private long publishStartTime;
  private long subscribeStartTime;
  private long localSdpTime;
  private long remoteSdpTime;
  private long iceStartTime;
  // Zero means there is no earlier sample, so handleStats reports bandwidth 0 instead of dividing
  // by an interval.
  private long lastStatsTime;
  // Byte totals from the previous stats sample; bandwidth is the change since then.
  private long lastVideoBytesReceived;
  private long lastAudioBytesReceived;
  private long lastVideoBytesSent;
  private long lastAudioBytesSent;
  // Makes onIceCompleted report once per connection; releaseResources clears it for the next
  // connection.
  private boolean iceConnected = false;
  // True from start() until stop(); close() leaves it set. Both polling loops and requestSubscribe
  // check it.
  private boolean started = false;
  // Guarded by this object's lock; it keeps startVolumeLoop from launching a second volume loop,
  // and the loop clears it when it sees started is false.
  private boolean volumeLoopRunning = false;
  // Each start() increments this, and a scheduled stats tick continues only if its captured value
  // still matches, so a stop and start leave one stats loop. It is volatile because pool threads
  // read it.
  private volatile int statsLoopGeneration = 0;
  // A new random id per restart, shared by the reconnecting and the reconnected report.
  private String reconnectId = null;
  // Random id fixed for the instance's life; it tags every report and is also the render proxy's
  // room id.
  private String pcSessionId;
  // Subscribers get this from updateFromEvent or updateFromStream; publishers take it from a 200
  // publish response.
  private String streamId;
  // -1 until an answer names a FEC type; handleAnswer sets 0 or 1, and stats records carry it as
  // bdfec.
  private int fecType = -1;
  // Set from the answer SDP and reported in video stats as 1 or 0.
  private boolean pliRelay;
  private VideoRenderProxy renderProxy;
  // A publisher's local stream from setMediaStream, or a subscriber's remote stream from
  // onAddStream.
  private MediaStream mediaStream;
  // Read when ICE gathering completes; onIceCandidate does nothing, so candidates reach the server
  // only inside this description.
  private SessionDescription localDescription;
  private String roomId;
  private String userId;
  private String localUserId;
  private PeerConnectionFactory factory;
  // WebRTC invokes these callbacks; most of the real work is pushed to ThreadPool.
  private PeerConnection.Observer peerConnectionObserver = new PeerConnection.Observer()
  {
    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState)
    {
    }

    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState newState)
    {
      // Every state change is reported asynchronously before the switch acts on it.
      ThreadPool.execute(new Runnable()
      {
        @Override
        public void run()
        {
          StatisticsReport.reportIceState(0, null, PeerConnectionSession.this.pcSessionId, newState.toString(), PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.isPublisher ? "up" : "down", 0L);
        }
      });
      // Only COMPLETED and FAILED act; the other states are only logged, so CONNECTED alone does
      // not mark the connection as up.
      switch (newState)
      {
        case NEW:
          LogUtil.info(16, PeerConnectionSession.this.userId + " ice state: new");
          break;
        case CHECKING:
          LogUtil.info(16, PeerConnectionSession.this.userId + " ice state: checking");
          break;
        case CONNECTED:
          LogUtil.info(16, PeerConnectionSession.this.userId + " ice state: connected");
          break;
        case COMPLETED:
          LogUtil.info(16, PeerConnectionSession.this.userId + " ice state: completed");
          PeerConnectionSession.this.onIceCompleted();
          break;
        case FAILED:
          LogUtil.info(16, PeerConnectionSession.this.userId + " ice state: failed");
          // Each FAILED state starts a full restart, which disposes this connection and builds a
          // new one.
          PeerConnectionSession.this.onIceFailed();
          break;
        case DISCONNECTED:
          LogUtil.info(16, PeerConnectionSession.this.userId + " ice state: disconnected");
          break;
        case CLOSED:
          LogUtil.info(16, PeerConnectionSession.this.userId + " ice state: closed");
          break;
        default:
          break;
      }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving)
    {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState)
    {
      LogUtil.info(16, "onIceGatheringChange:" + newState);
      // Only the COMPLETE state acts, so the request is sent once per gathering, carrying every
      // candidate gathered.
      if (PeerConnection.IceGatheringState.COMPLETE == newState)
      {
        PeerConnectionSession.this.localDescription = PeerConnectionSession.this.peerConnection.getLocalDescription();
        // With no local description yet, neither publish nor subscribe is sent.
        if (PeerConnectionSession.this.localDescription != null)
        {
          LogUtil.info(16, "ice use time: " + (System.currentTimeMillis() - PeerConnectionSession.this.iceStartTime));
          // The same gathered description goes to the publish or subscribe path, depending on the
          // role.
          if (PeerConnectionSession.this.isPublisher)
            PeerConnectionSession.this.sendPublish();
          else
            PeerConnectionSession.this.sendSubscribe();
        }
      }
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate)
    {
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates)
    {
    }

    @Override
    public void onAddStream(final MediaStream mediaStream)
    {
      // Stream setup runs on a pool thread instead of the WebRTC callback thread.
      ThreadPool.execute(new Runnable()
      {
        @Override
        public void run()
        {
          LogUtil.info(16, "webrtc onAddStream " + PeerConnectionSession.this.streamId);
          // A publisher's stream is local, so a stream added on its connection is ignored.
          if (!PeerConnectionSession.this.isPublisher)
          {
            PeerConnectionSession.this.mediaStream = mediaStream;
            // The render proxy shows only the first video track.
            if (PeerConnectionSession.this.mediaStream.videoTracks.size() > 0)
              PeerConnectionSession.this.renderProxy.attachTo(PeerConnectionSession.this.mediaStream.videoTracks.get(0));
            // Re-applies an audio mute set before the stream arrived; tracks that are not LIVE are
            // left alone.
            if ((PeerConnectionSession.this.audioMuted) && (PeerConnectionSession.this.mediaStream != null) && (PeerConnectionSession.this.mediaStream.audioTracks.size() > 0))
              for (AudioTrack audioTrack : PeerConnectionSession.this.mediaStream.audioTracks)
              {
                if (MediaStreamTrack.State.LIVE == audioTrack.state())
                  audioTrack.setEnabled(!PeerConnectionSession.this.audioMuted);
              }
            // Same for video: a mute set earlier disables the live video tracks now.
            if ((PeerConnectionSession.this.videoMuted) && (PeerConnectionSession.this.mediaStream.videoTracks.size() > 0))
              for (VideoTrack videoTrack : PeerConnectionSession.this.mediaStream.videoTracks)
              {
                if (MediaStreamTrack.State.LIVE == videoTrack.state())
                  videoTrack.setEnabled(!PeerConnectionSession.this.videoMuted);
              }
            // Subscribers turn playout on here; start() turns it off on a publisher's connection.
            PeerConnectionSession.this.peerConnection.setAudioPlayout(true);
            // only the first live audio track feeds the audio observer
            if (PeerConnectionSession.this.mediaStream.audioTracks.size() > 0)
              for (AudioTrack sinkTrack : PeerConnectionSession.this.mediaStream.audioTracks)
              {
                if (MediaStreamTrack.State.LIVE != sinkTrack.state())
                  continue;
                // The observer stays on this track until onFirstFrame removes it.
                sinkTrack.addSink(PeerConnectionSession.this.audioObserver);
                break;
              }
          }
        }
      });
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream)
    {
    }

    @Override
    public void onDataChannel(DataChannel dataChannel)
    {
    }

    @Override
    public void onRenegotiationNeeded()
    {
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams)
    {
    }
  };
  // Only set-description callbacks matter for the remote answer; nothing creates an SDP through
  // this observer.
  private SdpObserver remoteSdpObserver = new SdpObserver()
  {
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription)
    {
    }

    @Override
    public void onCreateFailure(String error)
    {
    }

    @Override
    public void onSetSuccess()
    {
      LogUtil.info(16, "set remote sdp success uid:" + PeerConnectionSession.this.userId);
      ThreadPool.execute(new Runnable()
      {
        @Override
        public void run()
        {
          // The final false marks the remote description; elapsed time runs from when handleAnswer
          // stamped remoteSdpTime.
          StatisticsReport.reportSetDescription(0, null, PeerConnectionSession.this.pcSessionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.isPublisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.remoteSdpTime, false);
        }
      });
    }

    @Override
    public void onSetFailure(final String error)
    {
      LogUtil.warn(16, "set remote sdp failure. uid:" + PeerConnectionSession.this.userId + ", error:" + error);
      ThreadPool.execute(new Runnable()
      {
        @Override
        public void run()
        {
          // A failed remote description is logged and reported only; no retry or restart follows.
          StatisticsReport.reportSetDescription(8469999, error, PeerConnectionSession.this.pcSessionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.isPublisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.remoteSdpTime, false);
        }
      });
    }
  };
  // The same observer handles both creating the offer and setting it as local description.
  private SdpObserver localSdpObserver = new SdpObserver()
  {
    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription)
    {
      ThreadPool.execute(new Runnable()
      {
        @Override
        public void run()
        {
          LogUtil.info(16, String.format("sdp create success. stream:%s user:%s is publish:%b", new Object[] { PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, Boolean.valueOf(PeerConnectionSession.this.isPublisher) }));
          StatisticsReport.reportCreateOffer(0, null, PeerConnectionSession.this.pcSessionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.isPublisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.offerStartTime);
          // Stamped before the set call, so onSetSuccess or onSetFailure measures the set alone.
          PeerConnectionSession.this.localSdpTime = System.currentTimeMillis();
          // Setting the local description starts ICE gathering, which ends in onIceGatheringChange
          // sending the request.
          PeerConnectionSession.this.peerConnection.setLocalDescription(PeerConnectionSession.this.localSdpObserver, sessionDescription);
          // Publishers cap their video encoders here, once the offer exists and the senders carry
          // encodings.
          if (PeerConnectionSession.this.isPublisher)
            PeerConnectionSession.this.setSenderMaxBitrate(PeerConnectionSession.this.maxVideoBitrate);
        }
      });
    }

    @Override
    public void onSetSuccess()
    {
      LogUtil.info(16, "set local sdp success uid:" + PeerConnectionSession.this.userId);
      ThreadPool.execute(new Runnable()
      {
        @Override
        public void run()
        {
          // The final true marks the local description, timed from localSdpTime.
          StatisticsReport.reportSetDescription(0, null, PeerConnectionSession.this.pcSessionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.isPublisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.localSdpTime, true);
        }
      });
    }

    @Override
    public void onCreateFailure(final String error)
    {
      LogUtil.warn(16, "create sdp offer failed. user:" + PeerConnectionSession.this.userId + ", reason:" + error);
      ThreadPool.execute(new Runnable()
      {
        @Override
        public void run()
        {
          StatisticsReport.reportCreateOffer(8449999, error, PeerConnectionSession.this.pcSessionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.isPublisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.offerStartTime);
        }
      });
      // Offer failure is also raised as an error event; no new offer is attempted.
      EventDispatcher.dispatch(new ErrorEvent(-1010, "invalid sdp"));
    }

    @Override
    public void onSetFailure(final String error)
    {
      LogUtil.warn(16, "set local sdp failure. uid:" + PeerConnectionSession.this.userId + " sdp, reason:" + error);
      ThreadPool.execute(new Runnable()
      {
        @Override
        public void run()
        {
          StatisticsReport.reportSetDescription(8469999, error, PeerConnectionSession.this.pcSessionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.isPublisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.localSdpTime, true);
        }
      });
    }
  };
  private AudioObserver audioObserver;
  // The audio-level loop launched by startVolumeLoop, which runs only with the volume indicator
  // enabled.
  private Runnable statsRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      // Reschedules itself before the null checks, so while the session is started the volume loop
      // keeps ticking every audioVolumeInterval ms even while there is no connection, stream or
      // stream id yet.
      synchronized (PeerConnectionSession.this)
      {
        // Checking started and clearing volumeLoopRunning under the same lock as startVolumeLoop
        // keeps a relaunch from racing a loop that is ending.
        if (!PeerConnectionSession.this.started)
        {
          PeerConnectionSession.this.volumeLoopRunning = false;
          return;
        }
      }
      ThreadPool.schedule(this, PeerConnectionSession.this.audioVolumeInterval, TimeUnit.MILLISECONDS);
      // Without a connection, stream or stream id there is nothing to poll, but the next tick is
      // already scheduled.
      if ((PeerConnectionSession.this.peerConnection == null) || (PeerConnectionSession.this.mediaStream == null) || (PeerConnectionSession.this.streamId == null))
        return;
      PeerConnectionSession.this.peerConnection.getStats(new RTCStatsCollectorCallback()
      {
        @Override
        public void onStatsDelivered(RTCStatsReport report)
        {
          if (report == null)
            return;
          Map<String, RTCStats> stats = report.getStatsMap();
          if (stats == null)
            return;
          final List<IRtcEngineEventHandler.AudioVolumeInfo> audioIndications = new ArrayList<>(2);
          for (Map.Entry<String, RTCStats> entry : stats.entrySet())
          {
            // Entries are kept only when the key names a media stream track, the type is track and
            // an audioLevel is present, which leaves audio tracks.
            if (!entry.getKey().contains("RTCMediaStreamTrack"))
              continue;
            RTCStats v = entry.getValue();
            if (!"track".equals(v.getType()))
              continue;
            Double val = (Double)v.getMembers().get("audioLevel");
            if (val == null)
              continue;
            LogUtil.info(16, "RTCStats:" + v);
            // audioLevel runs from 0 to 1 and is scaled to 0–255 with truncation, e.g. 0.5 gives
            // (int)127.5 = 127.
            int volume = (int)(val.doubleValue() * 255.0D);
            // A remote source is credited to this session's remote user; otherwise to the local
            // engine user.
            String userId = ((Boolean)v.getMembers().get("remoteSource")).booleanValue() ? PeerConnectionSession.this.userId : RtcEngineImpl.getUserId();
            IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo(userId, volume);
            audioIndications.add(info);
          }
          // Dispatch happens via ThreadPool.post, and an empty list dispatches nothing.
          ThreadPool.post(new Runnable()
          {
            @Override
            public void run()
            {
              if (audioIndications.size() > 0)
              {
                IRtcEngineEventHandler.AudioVolumeInfo[] infos = audioIndications.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[audioIndications.size()]);
                // The total is a plain sum, e.g. volumes 100 and 50 give 150, with no clamp to
                // 255.
                int sumVolume = 0;
                for (IRtcEngineEventHandler.AudioVolumeInfo info : audioIndications)
                  sumVolume += info.volume;
                int total = sumVolume;
                EventDispatcher.dispatch(new AudioVolumeEvent(infos, total));
              }
            }
          });
        }
      });
    }
  };

  // The remote user id is provisional; updateFromEvent or updateFromStream can replace it before
  // start().
  PeerConnectionSession(PeerConnectionFactory factory, String remoteUserId, String localUserId, String roomId)
  {
    this.factory = factory;
    this.roomId = roomId;
    this.pcSessionId = UUID.randomUUID().toString();
    this.renderProxy = new VideoRenderProxy();
    this.renderProxy.setRoomId(this.pcSessionId);
    this.userId = remoteUserId;
    this.localUserId = localUserId;
    // Passing this makes the observer report back through onFirstFrame.
    this.audioObserver = new AudioObserver(this);
  }

  public String getUserId()
  {
    return this.userId;
  }

  public void setStatsObserver(IRTCStatsObserver statsObserver)
  {
    this.statsObserver = statsObserver;
  }

  // Call before start(): start() reads isPublisher to add the local stream, so setMediaStream must
  // also come first.
  public void enablePublish(boolean video, boolean audio, boolean data)
  {
    this.videoEnabled = video;
    this.audioEnabled = audio;
    this.dataEnabled = data;
    this.isPublisher = true;
    // The audio observer is enabled here, on the publish path.
    this.audioObserver.setEnabled(true);
  }

  // The interval is in ms. start() launches the volume loop; on a session already started it is
  // launched here.
  public void enableVolumeIndicator(int interval)
  {
    this.volumeIndicatorEnabled = true;
    // A running loop picks up the new interval on its next reschedule.
    this.audioVolumeInterval = interval;
    startVolumeLoop();
  }

  // Launches the volume loop on a started session, unless it is already running.
  private synchronized void startVolumeLoop()
  {
    if (this.started && !this.volumeLoopRunning)
    {
      this.volumeLoopRunning = true;
      ThreadPool.execute(this.statsRunnable);
    }
  }

  // For a publisher this must be set before start(), which adds the stream to the new connection.
  public void setMediaStream(MediaStream mediaStream)
  {
    this.mediaStream = mediaStream;
  }

  public String getStreamId()
  {
    return this.streamId;
  }

  public boolean isScreen()
  {
    return this.screen;
  }

  // Takes effect the next time an offer is created, i.e. on the next start() or restart().
  public void setMaxVideoBitrate(int maxVideoBitrate)
  {
    this.maxVideoBitrate = maxVideoBitrate;
  }

  public VideoRenderProxy getRenderProxy()
  {
    return this.renderProxy;
  }

  // Can run again on a live session: the old connection is released first, then a new one gets the
  // stream, an offer, and fresh loops.
  public void start()
  {
    LogUtil.info(16, "start peerconnection session. stream:" + this.streamId + ", uid:" + this.userId);
    this.renderProxy.setStartTime(System.currentTimeMillis());

    if (this.peerConnection != null)
      releaseResources();
    this.peerConnection = createPeerConnection();

    if (this.isPublisher)
    {
      this.peerConnection.addStream(this.mediaStream);
      // The publisher's connection does not play out received audio.
      this.peerConnection.setAudioPlayout(false);
    }

    // The offer is requested before started is set, but the subscribe request follows only after
    // ICE gathering, by which time started is true.
    createOffer();
    this.started = true;
    // Bumping the generation retires any stats tick scheduled by an earlier start().
    this.statsLoopGeneration++;
    // Called after started is set, since startStatsLoop reschedules itself only while started.
    startStatsLoop();

    if (this.volumeIndicatorEnabled)
    {
      LogUtil.info(16, "EnableVolumeIndicator");
      startVolumeLoop();
    }
  }

  // stop() clears started and start() begins a new stats loop generation so the old stats loop
  // ends, and start() builds a new connection and a new offer.
  public void restart()
  {
    LogUtil.info(16, "restart peerconnection session. stream:" + this.streamId + ", uid:" + this.userId);
    // Each restart gets its own reconnect id and timestamp so its reconnected report can be paired
    // and timed.
    this.reconnectId = UUID.randomUUID().toString();
    StatisticsReport.reportReconnect(8541002, "peerconnection reconnecting", this.pcSessionId, this.reconnectId, "peerconnection", this.streamId, this.userId);
    this.restartTime = System.currentTimeMillis();

    stop();
    start();
  }

  // Records publish or subscribe success, ICE time and a possible reconnection, once per
  // connection.
  private void onIceCompleted()
  {
    ThreadPool.execute(new Runnable()
    {
      @Override
      public void run()
      {
        // iceConnected drops repeated COMPLETED notices; releaseResources clears it for the next
        // connection.
        if (PeerConnectionSession.this.iceConnected)
          return;
        PeerConnectionSession.this.iceConnected = true;

        if (PeerConnectionSession.this.isPublisher)
          StatisticsReport.reportPublish(0, null, PeerConnectionSession.this.pcSessionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, "up", System.currentTimeMillis() - PeerConnectionSession.this.publishStartTime);
        else {
          StatisticsReport.reportSubscribe(0, null, PeerConnectionSession.this.pcSessionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, "down", System.currentTimeMillis() - PeerConnectionSession.this.subscribeStartTime);
        }

        // ICE time is measured from when the remote answer was handed to the connection.
        StatisticsReport.reportIce(0, null, PeerConnectionSession.this.pcSessionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, PeerConnectionSession.this.isPublisher ? "up" : "down", System.currentTimeMillis() - PeerConnectionSession.this.remoteSdpTime);
        if (PeerConnectionSession.this.restartTime > 0L)
          StatisticsReport.reportReconnected(0, "peerconnection connected", PeerConnectionSession.this.pcSessionId, PeerConnectionSession.this.reconnectId, "peerconnection", PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, System.currentTimeMillis() - PeerConnectionSession.this.restartTime);
      }
    });
  }

  // Polls stats now and schedules the next poll; with no connection it only reschedules.
  private void startStatsLoop()
  {
    if (this.peerConnection != null)
    {
      this.peerConnection.getStats(new RTCStatsCollectorCallback()
      {
        @Override
        public void onStatsDelivered(final RTCStatsReport report)
        {
          // Stats handling and the observer callback run on a pool thread.
          ThreadPool.execute(new Runnable()
          {
            @Override
            public void run()
            {
              PeerConnectionSession.this.handleStats(report);
              if (PeerConnectionSession.this.statsObserver != null)
                PeerConnectionSession.this.statsObserver.onStats(report, PeerConnectionSession.this.userId, PeerConnectionSession.this.streamId);
            }
          });
        }
      });
    }

    // keeps polling every two seconds while the session is started
    final int generation = this.statsLoopGeneration;
    if (this.started)
      ThreadPool.schedule(new Runnable()
      {
        @Override
        public void run()
        {
          // A tick from an older start() stops here instead of running a second loop.
          if (generation == PeerConnectionSession.this.statsLoopGeneration)
            PeerConnectionSession.this.startStatsLoop();
        }
      }
      , 2L, TimeUnit.SECONDS);
  }

  // Turns one stats report into a video record and an audio record for StatisticsReport, each with
  // bandwidth from byte deltas, and dispatches a network quality event. Publishers use bytes sent
  // and audio round-trip time; subscribers use bytes received and audio packet loss.
  private void handleStats(RTCStatsReport report)
  {
    long now = System.currentTimeMillis();
    try
    {
      if (this.isPublisher)
      {
        PublisherStats stats = WebRTCStatsCollector.collectPublisherStats(report);

        JSONObject vss = stats.videoStats.toJson();
        vss.put("stream_id", this.streamId);
        vss.put("pc_session_id", this.pcSessionId);
        vss.put("bdfec", this.fecType);
        vss.put("pli_relay", this.pliRelay ? 1 : 0);

        // The first sample after start() or releaseResources has no interval, so bandwidth is
        // reported as 0.
        if (this.lastStatsTime != 0L)
        {
          // Bytes are turned into kilobits per second with 1024 bits per kilobit: 250000 bytes
          // over 2000 ms give 250000*8*1000/1024/2000 = 976.5625.
          double bandwidth = (stats.videoStats.bytesSent - this.lastVideoBytesSent) * 8.0D * 1000.0D / 1024.0D / (now - this.lastStatsTime);
          vss.put("bandwidth", bandwidth);
        }
        else
        {
          vss.put("bandwidth", 0);
        }

        this.lastVideoBytesSent = stats.videoStats.bytesSent;

        // Common stats are copied into both the video and the audio record; a key present in both
        // overwrites the media value.
        JSONObject css = stats.commonStats.toJson();
        Iterator<String> it = css.keys();
        while (it.hasNext())
        {
          String k = it.next();
          Object v = css.get(k);
          vss.put(k, v);
        }

        StatisticsReport.reportStreamStatistics(vss);

        JSONObject json = stats.audioStats.toJson();
        json.put("stream_id", this.streamId);
        json.put("pc_session_id", this.pcSessionId);
        if (this.lastStatsTime != 0L)
        {
          double bandwidth = (stats.audioStats.bytesSent - this.lastAudioBytesSent) * 8.0D * 1000.0D / 1024.0D / (now - this.lastStatsTime);
          json.put("bandwidth", bandwidth);
        }
        else
        {
          json.put("bandwidth", 0);
        }

        this.lastAudioBytesSent = stats.audioStats.bytesSent;

        it = css.keys();
        while (it.hasNext())
        {
          String k = it.next();
          Object v = css.get(k);
          json.put(k, v);
        }

        StatisticsReport.reportStreamStatistics(json);

        // Round-trip time below 800 gives 1, below 1500 gives 3, below 2500 gives 4, below 3500
        // gives 5, and 3500 or more dispatches no event; e.g. 900 gives 3. Publishers fill the
        // second quality argument and leave the third 0.
        long rtt = stats.audioStats.rtt;
        if (rtt < 200L)
        {
          EventDispatcher.dispatch(new NetworkQualityEvent(this.userId, 1, 0));
        }
        else
        {
          if (rtt < 800L)
          {
            EventDispatcher.dispatch(new NetworkQualityEvent(this.userId, 1, 0));
          }
          else
          {
            if (rtt < 1500L)
            {
              EventDispatcher.dispatch(new NetworkQualityEvent(this.userId, 3, 0));
            }
            else
            {
              if (rtt < 2500L)
              {
                EventDispatcher.dispatch(new NetworkQualityEvent(this.userId, 4, 0));
              }
              else
              {
                if (rtt < 3500L)
                  EventDispatcher.dispatch(new NetworkQualityEvent(this.userId, 5, 0));
              }
            }
          }
        }
      }
      else
      {
        SubscriberStats stats = WebRTCStatsCollector.collectSubscriberStats(report);
        // Stall figures come from the render proxy and are reset so each record covers one polling
        // interval.
        stats.videoStats.stallCount = this.renderProxy.getStallCount();
        stats.videoStats.stallTotalTime = this.renderProxy.getStallTotalTime();
        this.renderProxy.resetStallStats();

        JSONObject vss = stats.videoStats.toJson();
        vss.put("stream_id", this.streamId);
        vss.put("pc_session_id", this.pcSessionId);
        vss.put("bdfec", this.fecType);
        vss.put("pli_relay", this.pliRelay ? 1 : 0);

        if (this.lastStatsTime != 0L)
        {
          double bandwidth = (stats.videoStats.bytesReceived - this.lastVideoBytesReceived) * 8.0D * 1000.0D / 1024.0D / (now - this.lastStatsTime);
          vss.put("bandwidth", bandwidth);
        }
        else
        {
          vss.put("bandwidth", 0);
        }

        this.lastVideoBytesReceived = stats.videoStats.bytesReceived;

        JSONObject css = stats.commonStats.toJson();
        Iterator<String> it = css.keys();
        while (it.hasNext())
        {
          String k = it.next();
          Object v = css.get(k);
          vss.put(k, v);
        }

        StatisticsReport.reportStreamStatistics(vss);

        JSONObject json = stats.audioStats.toJson();
        json.put("stream_id", this.streamId);
        json.put("pc_session_id", this.pcSessionId);
        if (this.lastStatsTime != 0L)
        {
          double bandwidth = (stats.audioStats.bytesReceived - this.lastAudioBytesReceived) * 8.0D * 1000.0D / 1024.0D / (now - this.lastStatsTime);
          json.put("bandwidth", bandwidth);
        }
        else
        {
          json.put("bandwidth", 0);
        }

        this.lastAudioBytesReceived = stats.audioStats.bytesReceived;

        it = css.keys();
        while (it.hasNext())
        {
          String k = it.next();
          Object v = css.get(k);
          json.put(k, v);
        }

        StatisticsReport.reportStreamStatistics(json);

        // Subscribers fill the third argument from audio loss: up to 0.01 gives 1, 0.1 gives 2,
        // 0.2 gives 3, 0.3 gives 4, 0.5 gives 5, anything higher 6; e.g. 0.15 gives 3.
        double lossRate = stats.audioStats.packetLossRate;
        if (lossRate <= 0.01D)
        {
          EventDispatcher.dispatch(new NetworkQualityEvent(this.userId, 0, 1));
        }
        else
        {
          if (lossRate <= 0.1D)
          {
            EventDispatcher.dispatch(new NetworkQualityEvent(this.userId, 0, 2));
          }
          else
          {
            if (lossRate <= 0.2D)
            {
              EventDispatcher.dispatch(new NetworkQualityEvent(this.userId, 0, 3));
            }
            else
            {
              if (lossRate <= 0.3D)
              {
                EventDispatcher.dispatch(new NetworkQualityEvent(this.userId, 0, 4));
              }
              else
              {
                if (lossRate <= 0.5D)
                  EventDispatcher.dispatch(new NetworkQualityEvent(this.userId, 0, 5));
                else
                  EventDispatcher.dispatch(new NetworkQualityEvent(this.userId, 0, 6));
              }
            }
          }
        }
      }
      // The sample time advances only after a pass that finished without throwing.
      this.lastStatsTime = now;
    }
    catch (Exception err) {
      // A failed pass is only logged; startStatsLoop schedules the next one anyway.
      LogUtil.error(8192, "failed to get webrtc stats", err);
    }
  }

  // Only messages whose type is answer are acted on; a missing type or sdp is caught and logged.
  public void handleSignalingMessage(JSONObject signalingMessage)
  {
    try
    {
      String type = signalingMessage.getString("type");
      if ("answer".equals(type)) {
        handleAnswer(signalingMessage);
      }
      else
        LogUtil.info(16, "message type:" + signalingMessage.opt("type") + " is ignore");
    }
    catch (JSONException e) {
      LogUtil.info(16, "handle bad signaling message", e);
    }
  }

  // Reports answer timing, reads the FEC and PLI markers from the SDP, then sets it as the remote
  // description; a missing sdp field throws to the caller.
  private void handleAnswer(JSONObject answerMessage) throws JSONException
  {
    LogUtil.info(16, String.format("receive answer. stream:%s user:%s message:%s", new Object[] { this.streamId, this.userId, answerMessage.toString() }));

    StatisticsReport.reportRecvAnswer(0, null, this.pcSessionId, this.streamId, this.userId, this.isPublisher ? "up" : "down", System.currentTimeMillis() - this.answerStartTime, this.isPublisher);
    StatisticsReport.reportOfferAndAnswer(0, null, this.pcSessionId, this.streamId, this.userId, this.isPublisher ? "up" : "down", System.currentTimeMillis() - this.offerStartTime, this.isPublisher);

    SessionDescription answerSdp = new SessionDescription(SessionDescription.Type.ANSWER, answerMessage.getString("sdp"));
    // With neither marker present, fecType keeps its previous value.
    if (answerSdp.description.contains("bdfec-type:ulpfec"))
      this.fecType = 0;
    else if (answerSdp.description.contains("bdfec-type:rsfec"))
      this.fecType = 1;
    this.pliRelay = answerSdp.description.contains("a=pli-relay");

    // An answer arriving when there is no connection is logged and dropped.
    if (this.peerConnection != null)
    {
      this.remoteSdpTime = System.currentTimeMillis();
      this.peerConnection.setRemoteDescription(this.remoteSdpObserver, answerSdp);
    }
    else
    {
      LogUtil.info(16, String.format("receive answer but peerconnection is NULL. stream:%s user:%s ", new Object[] { this.streamId, this.userId }));
    }
  }

  // Loads a subscriber's stream metadata before start(); with videoSubscribeEnabled false, video
  // is off, so the offer asks for no video.
  public void updateFromEvent(OnAddStreamEvent event, boolean videoSubscribeEnabled)
  {
    this.streamId = event.streamId;
    this.userId = event.clientId;
    this.videoEnabled = (videoSubscribeEnabled ? event.video : false);
    this.dataEnabled = event.data;
    this.audioEnabled = event.audio;
    this.screen = event.screen;

    this.renderProxy.setScreen(this.screen);
    this.renderProxy.setSessionId(this.streamId);
    this.renderProxy.setUserId(this.userId);
    this.renderProxy.setTag(this.localUserId);
    this.audioObserver.setUserId(this.userId);
  }

  // Same as updateFromEvent, but fed from a stream listed in the join-room result.
  public void updateFromStream(JoinRoomSuccessEvent.Stream event, boolean videoSubscribeEnabled)
  {
    this.streamId = event.streamId;
    this.userId = event.userId;
    this.videoEnabled = (videoSubscribeEnabled ? event.video : false);
    this.dataEnabled = event.data;
    this.audioEnabled = event.audio;
    this.screen = event.screen;

    this.renderProxy.setScreen(this.screen);
    this.renderProxy.setSessionId(this.streamId);
    this.renderProxy.setUserId(this.userId);
    this.renderProxy.setTag(this.localUserId);
    this.audioObserver.setUserId(this.userId);
  }

  // Clearing started ends both polling loops at their next tick; the connection is disposed at
  // once.
  public void stop()
  {
    LogUtil.info(16, String.format("stop peer connection stream:%s user:%s isPublisher:%s", new Object[] { this.streamId, this.userId, String.valueOf(this.isPublisher) }));

    this.started = false;
    releaseResources();
  }

  // Disposes the connection but leaves started set, so the stats loop keeps rescheduling with no
  // connection to poll.
  public void close()
  {
    LogUtil.info(16, String.format("close peer connection stream:%s user:%s isPublisher:%s", new Object[] { this.streamId, this.userId, String.valueOf(this.isPublisher) }));

    releaseResources();
  }

  // A publisher detaches its stream before dispose; the stream reference itself is kept for the
  // next start().
  private void releaseResources()
  {
    if (this.peerConnection != null)
    {
      if ((this.mediaStream != null) && (this.isPublisher))
        this.peerConnection.removeStream(this.mediaStream);
      this.peerConnection.dispose();
      this.peerConnection = null;
    }

    this.offerStartTime = 0L;
    this.answerStartTime = 0L;
    this.publishStartTime = 0L;
    this.subscribeStartTime = 0L;
    this.localSdpTime = 0L;
    this.remoteSdpTime = 0L;
    this.iceConnected = false;

    this.lastStatsTime = 0L;
    this.lastVideoBytesReceived = 0L;
    this.lastAudioBytesReceived = 0L;
    this.lastVideoBytesSent = 0L;
    this.lastAudioBytesSent = 0L;
  }

  // Applies to live audio tracks in either role and is remembered for tracks that arrive later.
  public void setAudioMuted(boolean muted)
  {
    this.audioMuted = muted;

    if ((this.mediaStream != null) && (this.mediaStream.audioTracks.size() > 0))
      for (AudioTrack track : this.mediaStream.audioTracks)
        if (MediaStreamTrack.State.LIVE == track.state())
          track.setEnabled(!muted);
  }

  // The flag is stored in every case, but tracks change only on a subscriber with a connection,
  // video enabled and a stream.
  public void setVideoMuted(boolean muted)
  {
    this.videoMuted = muted;

    if ((this.peerConnection == null) || (this.isPublisher) || (!this.videoEnabled) || (this.mediaStream == null))
      return;

    if (this.mediaStream.videoTracks.size() > 0)
      for (VideoTrack track : this.mediaStream.videoTracks)
        if (MediaStreamTrack.State.LIVE == track.state())
          track.setEnabled(!muted);
  }

  // Sets maxBitrateBps on every encoding of every sender whose track is video; senders with no
  // track are skipped.
  private void setSenderMaxBitrate(int bitrate)
  {
    LogUtil.info(16, String.format("publish set sender video max bitrate:" + bitrate));
    if (this.peerConnection != null)
    {
      List<RtpSender> senders = this.peerConnection.getSenders();
      for (int i = 0; i < senders.size(); i++)
      {
        RtpSender sender = senders.get(i);
        if ((sender.track() == null) || (!sender.track().kind().equals("video")))
          continue;
        RtpParameters para = sender.getParameters();
        for (int k = 0; k < para.encodings.size(); k++)
        {
          para.encodings.get(k).maxBitrateBps = bitrate;
        }
        sender.setParameters(para);
      }
    }
  }

  // The restart runs on a pool thread, off the WebRTC callback that reported the failure.
  private void onIceFailed()
  {
    LogUtil.warn(16, String.format("stream:%s userId:%s ice failed. try reconnect once", new Object[] { this.streamId, this.userId }));
    ThreadPool.execute(new Runnable()
    {
      @Override
      public void run()
      {
        PeerConnectionSession.this.restart();
      }
    });
  }

  // Builds the publish request from the mute, local and enable flags plus the gathered local SDP,
  // then sends it with retry 0.
  private void sendPublish()
  {
    JSONObject msg = new JSONObject();
    JSONObject attr = new JSONObject();
    JSONObject sdpInfo = new JSONObject();

    try
    {
      // Mute flags are inverted, so an unmuted stream is sent as true.
      attr.put("audiostream", !this.audioMuted);
      attr.put("videostream", !this.videoMuted);

      attr.put("localaudio", this.localAudio);
      attr.put("localvideo", this.localVideo);

      attr.put("enablevideo", this.videoEnabled);
      attr.put("enableaudio", this.audioEnabled);

      msg.put("attributes", attr);
      msg.put("state", "relay");
      msg.put("data", this.dataEnabled);
      msg.put("audio", this.audioEnabled);
      msg.put("video", this.videoEnabled);

      if (this.customData != null) {
        msg.put("customData", new JSONObject(this.customData));
      }

      // The description is labelled as an offer; without it the request goes out with no sdpInfo.
      if (this.localDescription != null)
      {
        sdpInfo.put("sdp", this.localDescription.description);
        sdpInfo.put("type", "offer");
        msg.put("sdpInfo", sdpInfo);
        LogUtil.info(16, "publish request put sdp info");
      }
      else
      {
        LogUtil.warn(16, "publish request put sdp info is null");
      }
      if (this.streamId != null) {
        msg.put("streamId", this.streamId);
      }
    }
    catch (JSONException e)
    {
      LogUtil.info(16, "failed to build PeerConnectionSession json object", e);
      return;
    }

    // Stamped once before the first attempt, so retries do not reset the publish timer.
    this.publishStartTime = System.currentTimeMillis();
    requestPublish(msg, 0);
  }

  // Sends a publish signaling message whose ack decides the outcome: 200 stores the returned
  // stream id, 4xx is logged with a permission event on 403, and 5xx retries at once on a pool
  // thread.
  private void requestPublish(final JSONObject request, final int retry)
  {
    // At most three attempts, with retry 0, 1 and 2; a 5xx at retry 2 raises the warning, and the
    // call with retry 3 stops here.
    if (retry >= 3)
    {
      LogUtil.warn(16, String.format("publish stream:%s userId:%s exceed max retry times", new Object[] { this.streamId, this.userId }));
      return;
    }

    LogUtil.info(16, String.format("publish stream:%s uid:%s retry:%d request:%s", new Object[] { this.streamId, this.userId, Integer.valueOf(retry), request.toString() }));

    EventDispatcher.dispatch(
      SignalingMessage.builder().setSignaling("publish").setStreamUser(this.userId).setSession(this.roomId).setMessage(request).setAck((type, arg) ->
        ThreadPool.execute(new Runnable()
        {
          @Override
          public void run()
          {
            LogUtil.info(16, String.format("publish response stream:%s uid:%s args:%s", new Object[] { PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, arg }));

            // A response with no code yields 0 and falls through to the final warning branch.
            int code = arg.optInt("code");
            String message = arg.optString("message", null);

            if (code == 200) {
              // The server's stream id replaces the current one; if it is missing, streamId
              // becomes null and a warning is logged.
              PeerConnectionSession.this.streamId = arg.optString("streamId", null);
              if (PeerConnectionSession.this.streamId == null)
              {
                LogUtil.warn(16, "unable to find stream id in publish response:" + arg.toString());
                return;
              }
              LogUtil.info(16, String.format("publish success. create offer. uid:%s, streamId:%s", new Object[] { PeerConnectionSession.this.userId, PeerConnectionSession.this.streamId }));
            }
            else if ((code >= 400) && (code < 500))
            {
              LogUtil.warn(16, String.format("failed to publish stream:%s userId:%s code:%d message:%s", new Object[] { PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, Integer.valueOf(code), message }));

              if (code == 403)
              {
                EventDispatcher.dispatch(new PermissionErrorEvent(-1002, "no publish permisson"));
              }
            }
            else if ((code >= 500) && (code < 600))
            {
              LogUtil.warn(16, String.format("failed to publish stream:%s userId:%s code:%d message:%s", new Object[] { PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, Integer.valueOf(code), message }));

              final int newRetry = retry + 1;
              if (newRetry == 3) {
                EventDispatcher.dispatch(new WarningEvent(-2002, "publish stream failed"));
              }
              ThreadPool.execute(new Runnable()
              {
                @Override
                public void run()
                {
                  PeerConnectionSession.this.requestPublish(request, newRetry);
                }
              });
            }
            else
            {
              LogUtil.warn(16, String.format("failed to publish stream:%s userId:%s code:%d message:%s", new Object[] { PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, Integer.valueOf(code), message }));
            }
          }
        })
    )
      .build());
  }

  // Requests an offer that always receives audio and receives video only when videoEnabled;
  // peerConnection must already exist.
  private void createOffer()
  {
    LogUtil.info(16, String.format("uid:%s streamId:%s start create offer", new Object[] { this.userId, this.streamId }));

    MediaConstraints mediaConstraints = new MediaConstraints();
    mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));

    mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(this.videoEnabled)));
    this.offerStartTime = System.currentTimeMillis();
    this.peerConnection.createOffer(this.localSdpObserver, mediaConstraints);

    // Starts the audio observer's clock at offer time.
    this.audioObserver.setStartTime(System.currentTimeMillis());
  }

  // Builds the subscribe request from the enable flags, stream id and gathered local SDP, then
  // sends it with retry 0.
  private void sendSubscribe()
  {
    JSONObject msg = new JSONObject();
    JSONObject sdpInfo = new JSONObject();
    try
    {
      msg.put("data", this.dataEnabled);
      msg.put("audio", this.audioEnabled);
      msg.put("video", this.videoEnabled);
      msg.put("streamId", this.streamId);
      if (this.localDescription != null)
      {
        sdpInfo.put("sdp", this.localDescription.description);
        sdpInfo.put("type", "offer");
        msg.put("sdpInfo", sdpInfo);
      }
    }
    catch (JSONException e)
    {
      LogUtil.info(16, "failed to build PeerConnectionSession json object", e);
      return;
    }
    // Stamped once, so onIceCompleted and onFirstFrame time the subscription from the first
    // attempt.
    this.subscribeStartTime = System.currentTimeMillis();
    requestSubscribe(msg, 0);
  }

  // Same retry scheme as requestPublish, but every attempt first checks started, so a stopped
  // session stops retrying.
  private void requestSubscribe(final JSONObject request, final int retry)
  {
    if (retry >= 3)
    {
      LogUtil.warn(16, String.format("subscribe stream:%s userId:%s exceed max retry times", new Object[] { this.streamId, this.userId }));
      return;
    }

    LogUtil.info(16, String.format("subscribe stream:%s uid:%s retry:%d request:%s", new Object[] { this.streamId, this.userId, Integer.valueOf(retry), request.toString() }));

    if (!this.started)
    {
      LogUtil.info(16, String.format("subscribe stream:%s uid:%s while peerconnection not start", new Object[] { this.streamId, this.userId }));
      return;
    }

    EventDispatcher.dispatch(
      SignalingMessage.builder().setSignaling("subscribe").setMessage(request).setStreamId(this.streamId).setStreamUser(this.userId).setSession(this.roomId).setAck((type, arg) ->
        ThreadPool.execute(new Runnable()
        {
          @Override
          public void run()
          {
            int code = arg.optInt("code");
            String message = arg.optString("message");
            if (code == 200) {
              LogUtil.info(16, "create peerconnection for subscribe: " + String.valueOf(arg));
            } else if ((code >= 400) && (code < 500)) {
              LogUtil.warn(16, String.format("failed to subscribe stream:%s userId:%s code:%d message:%s", new Object[] { PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, Integer.valueOf(code), message }));

              // Permission and not-found events are raised only while the session is still started
              // with a live connection.
              if ((code == 403) && (PeerConnectionSession.this.started) && (PeerConnectionSession.this.peerConnection != null))
              {
                EventDispatcher.dispatch(new PermissionErrorEvent(-1003, "no subscribe permission"));
              }
              if ((code == 404) && (PeerConnectionSession.this.started) && (PeerConnectionSession.this.peerConnection != null))
              {
                EventDispatcher.dispatch(new WarningEvent(-2003, "subsrcibe stream failed 404"));
              }
            }
            else if ((code >= 500) && (code < 600)) {
              LogUtil.warn(16, String.format("failed to subscribe stream:%s userId:%s code:%d message:%s", new Object[] { PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, Integer.valueOf(code), message }));

              final int newRetry = retry + 1;
              if ((newRetry == 3) && (PeerConnectionSession.this.started) && (PeerConnectionSession.this.peerConnection != null)) {
                EventDispatcher.dispatch(new WarningEvent(-2004, "subcribe stream failed"));
              }
              ThreadPool.execute(new Runnable()
              {
                @Override
                public void run()
                {
                  PeerConnectionSession.this.requestSubscribe(request, newRetry);
                }
              });
            }
            else {
              LogUtil.warn(16, String.format("failed to subscribe stream:%s userId:%s code:%d message:%s", new Object[] { PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId, Integer.valueOf(code), message }));
            }
          }
        })
    )
      .build());
  }

  // Builds a connection with an empty ICE server list and TCP candidates disabled, passing the
  // shared observer that drives the ICE and stream callbacks.
  private PeerConnection createPeerConnection()
  {
    MediaConstraints constraints = new MediaConstraints();
    constraints.optional.add(new MediaConstraints.KeyValuePair("RtpDataChannels", "true"));
    constraints.optional.add(new MediaConstraints.KeyValuePair("EnableDtlsSrtp", "true"));
    constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
    PeerConnection.RTCConfiguration cfg = new PeerConnection.RTCConfiguration(new ArrayList<>());
    cfg.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
    PeerConnection pc = this.factory.createPeerConnection(cfg, constraints, this.peerConnectionObserver);

    return pc;
  }

  // Raised by the audio observer; reports the first remote audio and detaches the observer from
  // its track.
  @Override
  public void onFirstFrame(String sessionId, long elapsedTime)
  {
    // The elapsed time is narrowed to int for the event.
    EventDispatcher.dispatch(new FirstAudioEvent(this.userId, (int)elapsedTime, FirstAudioEvent.StreamType.STREAM_REMOTE));

    ThreadPool.execute(new Runnable()
    {
      @Override
      public void run()
      {
        // Only subscribers report first remote audio render, timed from the subscribe request.
        if (!PeerConnectionSession.this.isPublisher)
          StatisticsReport.reportFirstRemoteAudioRender(System.currentTimeMillis() - PeerConnectionSession.this.subscribeStartTime, PeerConnectionSession.this.pcSessionId, PeerConnectionSession.this.streamId, PeerConnectionSession.this.userId);
        // the observer was attached to the first live audio track only
        if (PeerConnectionSession.this.mediaStream.audioTracks.size() > 0)
          for (AudioTrack track : PeerConnectionSession.this.mediaStream.audioTracks)
            if (MediaStreamTrack.State.LIVE == track.state())
            {
              track.removeSink(PeerConnectionSession.this.audioObserver);
              break;
            }
      }
    });
  }

  // Ignored unless this session publishes; the value reaches the server in the next publish
  // request.
  public void setLocalVideo(boolean enabled)
  {
    if (this.isPublisher)
      this.localVideo = enabled;
  }

  // Ignored unless this session publishes, like setLocalVideo.
  public void setLocalAudio(boolean enabled)
  {
    if (this.isPublisher)
      this.localAudio = enabled;
  }

  // Does nothing while there is no connection.
  public void setAudioPlayout(boolean play)
  {
    if (this.peerConnection != null)
      this.peerConnection.setAudioPlayout(play);
  }

  // Called on a pool thread for every stats poll, with the raw report and the session's current
  // user and stream ids.
  public interface IRTCStatsObserver
  {
    void onStats(RTCStatsReport report, String userId, String streamId);
  }
}
