package com.pelvirio.Solreto.player;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.ISessionManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device's media session service (system_server's MediaSessionService). Robolectric's
 * own shadows hand every media session a session binder that does nothing, so a controller's transport
 * controls never reach the session and the session's state never reaches its controllers. Here each
 * session created in the process gets a binder that keeps its metadata, playback state and extras,
 * passes them to the controllers' callbacks, and hands every controller command (play, pause,
 * next, seek, play from media id, custom actions, media buttons...) to the session's callback, as the
 * system does between two processes.
 */
public final class SystemMediaSessions {

    private SystemMediaSessions() {
    }

    /** The session manager every context gets: sessions it creates are routed as described above. */
    @Implements(MediaSessionManager.class)
    public static class SessionManagerShadow extends ShadowMediaSessionManager {
        @RealObject
        private MediaSessionManager realManager;

        @Implementation
        @Override
        protected void __constructor__(Context context) {
            super.__constructor__(context);
            // This is read after the super constructor, so it is the service the manager was built
            // with. Every call but createSession still goes to it.
            ISessionManager fallback = ReflectionHelpers.getField(realManager, "mService");
            ISessionManager routing = proxy(ISessionManager.class, (method, args) -> {
                if (method.getName().equals("createSession")) {
                    // The new session keeps the package name and callback it was created with. The
                    // MediaSession gets the session binder, not the controller binder.
                    return new Session((String) args[0], (ISessionCallback) args[1]).binder;
                }
                // Exceptions from the fallback come back wrapped by reflection, and Dispatch
                // unwraps them.
                return method.invoke(fallback, args);
            });
            ReflectionHelpers.setField(realManager, "mService", routing);
        }
    }

    /** Framework controllers read the state of a routed session from the session itself. */
    @Implements(MediaController.class)
    public static class ControllerShadow extends ShadowMediaController {
        @RealObject
        private MediaController realController;

        /**
         * Null when the controller was built on a binder that is not one of these sessions. Each
         * getter then falls back to the Robolectric value.
         */
        private Session session() {
            return Session.of(ReflectionHelpers.getField(realController, "mSessionBinder"));
        }

        @Implementation
        @Override
        protected PlaybackState getPlaybackState() {
            Session session = session();
            return session != null ? session.state : super.getPlaybackState();
        }

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            Session session = session();
            return session != null ? session.metadata : super.getMetadata();
        }

        @Implementation
        @Override
        protected Bundle getExtras() {
            Session session = session();
            return session != null ? session.extras : super.getExtras();
        }

        @Implementation
        @Override
        protected PendingIntent getSessionActivity() {
            Session session = session();
            return session != null ? session.launchIntent : super.getSessionActivity();
        }
    }

    /** One session: its binder for the owning MediaSession and its controller binder for tokens. */
    static final class Session {
        final String packageName;
        final ISessionCallback callback;
        final List<ISessionControllerCallback> controllerCallbacks = new CopyOnWriteArrayList<>();
        final ISession binder;
        final ISessionController controller;
        MediaMetadata metadata;
        PlaybackState state;
        Bundle extras;
        PendingIntent launchIntent;
        long flags;

        Session(String packageName, ISessionCallback callback) {
            this.packageName = packageName;
            this.callback = callback;
            this.binder = proxy(ISession.class, this::onSessionCall);
            this.controller = proxy(ISessionController.class, new ControllerCalls(this));
        }

        static Session of(Object controllerBinder) {
            if (controllerBinder != null && Proxy.isProxyClass(controllerBinder.getClass())) {
                InvocationHandler handler = Proxy.getInvocationHandler(controllerBinder);
                // Only controller binders made by proxy() with a ControllerCalls map back to a
                // session. A session binder, a fallback binder or null gives null.
                if (handler instanceof Dispatch && ((Dispatch) handler).call instanceof ControllerCalls) {
                    return ((ControllerCalls) ((Dispatch) handler).call).session;
                }
            }
            return null;
        }

        private Object onSessionCall(Method method, Object[] args) throws Exception {
            switch (method.getName()) {
                case "getController":
                    return controller;
                case "setMetadata":
                    metadata = (MediaMetadata) args[0];
                    // The list is copy-on-write, so a callback that registers or unregisters
                    // during this loop does not break it. The loop sees the list as it was when it
                    // started.
                    for (ISessionControllerCallback cb : controllerCallbacks) cb.onMetadataChanged(metadata);
                    return null;
                case "setPlaybackState":
                    state = (PlaybackState) args[0];
                    for (ISessionControllerCallback cb : controllerCallbacks) cb.onPlaybackStateChanged(state);
                    return null;
                case "setExtras":
                    extras = (Bundle) args[0];
                    for (ISessionControllerCallback cb : controllerCallbacks) cb.onExtrasChanged(extras);
                    return null;
                case "sendEvent":
                    for (ISessionControllerCallback cb : controllerCallbacks) cb.onEvent((String) args[0], (Bundle) args[1]);
                    return null;
                case "setLaunchPendingIntent":
                    launchIntent = (PendingIntent) args[0];
                    return null;
                case "setFlags":
                    // The int flags are widened to the long field.
                    flags = (Integer) args[0];
                    return null;
                case "getBinderForSetQueue":
                    // The queue arrives in parcels that are read by no one: controllers here ask
                    // the app for its queue, not the session.
                    return new Binder();
                // Controllers hear of the end first. Then the list is emptied, so later set calls
                // notify no one, while the stored state stays readable.
                case "destroySession":
                    for (ISessionControllerCallback cb : controllerCallbacks) cb.onSessionDestroyed();
                    controllerCallbacks.clear();
                    return null;
                default:
                    // Any other session call does nothing. A proxy may not return null for a
                    // primitive return type, since Proxy throws NullPointerException then, so the
                    // type's zero value is returned.
                    return defaultValue(method.getReturnType());
            }
        }
    }

    /** Calls of a controller on the session: state queries, callbacks, and commands for the session. */
    static final class ControllerCalls implements Call {
        final Session session;

        ControllerCalls(Session session) {
            this.session = session;
        }

        @Override
        public Object call(Method method, Object[] args) throws Exception {
            switch (method.getName()) {
                case "registerCallback":
                    // The callback is the second argument. Registering the same callback twice
                    // adds it twice, so it is then notified twice.
                    session.controllerCallbacks.add((ISessionControllerCallback) args[1]);
                    return null;
                case "unregisterCallback":
                    // Entries are matched by binder, so a callback is removed even when a
                    // different wrapper object is passed. Every entry with that binder goes.
                    session.controllerCallbacks.removeIf(cb -> cb.asBinder() == ((ISessionControllerCallback) args[0]).asBinder());
                    return null;
                case "getMetadata":
                    return session.metadata;
                case "getPlaybackState":
                    return session.state;
                case "getExtras":
                    return session.extras;
                case "getLaunchPendingIntent":
                    return session.launchIntent;
                case "getFlags":
                    return session.flags;
                case "getPackageName":
                    return session.packageName;
                case "sendMediaButton":
                    Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1]);
                    // The key event is sent wrapped in a media button intent, with this process as
                    // the caller. The true result tells the controller it was sent.
                    session.callback.onMediaButtonFromController((String) args[0], Process.myPid(), Process.myUid(), button);
                    return true;
                default:
                    return command(method, args);
            }
        }

        /** A transport command: the session callback's method of the same meaning gets it, with the caller. */
        private Object command(Method method, Object[] args) throws Exception {
            String name = method.getName();
            // Most names map by prefix, so play becomes onPlay and seekTo becomes onSeekTo. Only
            // these three controller names differ from their callback names.
            String target = name.equals("sendCommand") ? "onCommand"
                    : name.equals("sendCustomAction") ? "onCustomAction"
                    : name.equals("skipToQueueItem") ? "onSkipToTrack"
                    : "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            int count = args == null ? 0 : args.length;
            for (Method candidate : ISessionCallback.class.getMethods()) {
                // A callback overload matches when it takes the controller's arguments plus two,
                // because the caller's pid and uid go in after the first argument. For seekTo(pkg,
                // 5000) the count is 2, so onSeekTo needs 4 parameters and gets (pkg, pid, uid,
                // 5000). A call with no arguments never matches.
                if (candidate.getName().equals(target) && count > 0 && candidate.getParameterCount() == count + 2) {
                    Object[] forwarded = new Object[count + 2];
                    forwarded[0] = args[0];
                    forwarded[1] = Process.myPid();
                    forwarded[2] = Process.myUid();
                    System.arraycopy(args, 1, forwarded, 3, count - 1);
                    candidate.invoke(session.callback, forwarded);
                    return defaultValue(method.getReturnType());
                }
            }
            // With no matching callback method the command is dropped and the caller gets the
            // default value.
            return defaultValue(method.getReturnType());
        }
    }

    interface Call {
        Object call(Method method, Object[] args) throws Exception;
    }

    static <T> T proxy(Class<T> type, Call call) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Dispatch(type, call)));
    }

    /** Binder-like object methods of a proxy, and its interface methods handed to a Call. */
    static final class Dispatch implements InvocationHandler {
        final Class<?> type;
        final Call call;
        /**
         * Each proxy has one binder, returned by every asBinder call, so binder identity stands
         * for the proxy; unregisterCallback relies on this.
         */
        final IBinder self = new Binder();

        Dispatch(Class<?> type, Call call) {
            this.type = type;
            this.call = call;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object methods are answered here, so a proxy equals only itself and these calls
            // never reach the Call as interface calls.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            if (method.getName().equals("asBinder")) {
                return self;
            }
            try {
                return call.call(method, args);
            } catch (InvocationTargetException e) {
                // Reflective calls wrap what the target throws. The unwrapped cause reaches the
                // caller as if thrown directly.
                throw e.getCause();
            }
        }
    }

    /**
     * Zero of the return type for boolean, int, long and float, and null for every other type.
     */
    static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        return null;
    }
}
