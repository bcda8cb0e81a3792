package com.bytedance.ee.bitable.common.services;

import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bear.facade.common.BaseApplication;
import com.bytedance.ee.bitable.common.jsmodel.service.JSModelService;
import com.bytedance.ee.bitable.common.jsmodel.service.JSModelServiceProvider;
import com.bytedance.ee.bitable.common.statemachine.BitableStateMachine;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The open bitable pages of the process: each opening of a base is a session with its own state
 * machine; the sessions of one base share the base's JS model service, which starts with the
 * first session of the base and stops with its last.
 */
public class SessionManager implements ModuleSingletonService.SingletonService {
    private static final String TAG = "Bitable-SessionManager";

    private final JSModelServiceProvider serviceProvider;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Integer> sessionsOfBase = new HashMap<>();

    public SessionManager(BaseApplication application) {
        this.serviceProvider = new JSModelServiceProvider(application);
    }

    /**
     * Opens a session for the base and returns its id.
     */
    public synchronized String createSession(String baseToken) {
        String sessionId = UUID.randomUUID().toString();
        JSModelService service = serviceProvider.getOrCreateService(baseToken, baseToken);
        sessions.put(sessionId, new Session(baseToken, new BitableStateMachine(baseToken), service));
        Integer count = sessionsOfBase.get(baseToken);
        sessionsOfBase.put(baseToken, count == null ? 1 : count + 1);
        if (count == null) {
            service.start();
        }
        Log.logInfo(TAG, "createSession " + sessionId + " of " + baseToken);
        return sessionId;
    }

    /**
     * Closes the session: its state machine quits; the base's service stops with the base's last
     * session.
     */
    public synchronized void removeSession(String sessionId) {
        Session session = sessions.remove(sessionId);
        if (session == null) {
            return;
        }
        session.stateMachine.quit();
        Integer count = sessionsOfBase.get(session.baseToken);
        if (count == null || count <= 1) {
            sessionsOfBase.remove(session.baseToken);
            session.modelService.stop();
            serviceProvider.removeService(session.baseToken);
        } else {
            sessionsOfBase.put(session.baseToken, count - 1);
        }
        Log.logInfo(TAG, "removeSession " + sessionId);
    }

    public synchronized JSModelService getModelService(String sessionId) {
        Session session = sessions.get(sessionId);
        return session != null ? session.modelService : null;
    }

    public synchronized IStateMachine getStateMachine(String sessionId) {
        Session session = sessions.get(sessionId);
        return session != null ? session.stateMachine : null;
    }

    private static final class Session {
        final String baseToken;
        final BitableStateMachine stateMachine;
        final JSModelService modelService;

        Session(String baseToken, BitableStateMachine stateMachine, JSModelService modelService) {
            this.baseToken = baseToken;
            this.stateMachine = stateMachine;
            this.modelService = modelService;
        }
    }
}
