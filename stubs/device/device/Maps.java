/*
 * Stand-in for the Google Maps service inside Google Play services, which the phone lacks (so getMapAsync would never
 * call back). The real play-services-maps stays; its creator (zzcc's cached ICreator) is set to a proxy of the
 * service's interfaces: a SupportMapFragment then gets a map delegate that keeps its camera, markers and listeners,
 * and getMapAsync calls back with a GoogleMap on it. CameraUpdateFactory and BitmapDescriptorFactory work on it too.
 * Phone lists the markers of the shown map (screen), taps the map (map) and a marker (marker) through the listeners
 * the app set. The obfuscated names (zz..) are those of play-services-maps 19.0.0.
 */
package device;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.maps.internal.zzan;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzav;
import com.google.android.gms.maps.internal.zzcc;
import com.google.android.gms.maps.internal.zzd;
import com.google.android.gms.maps.internal.zzf;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.UnaryOperator;

public final class Maps {
    /** The maps created, the latest last. */
    static final List<Map> maps = new ArrayList<>();

    private Maps() {
    }

    /** Sets the maps creator to this stand-in, once for this app's classes. */
    static void install() {
        try {
            Field creator = zzcc.class.getDeclaredField("zzc");
            creator.setAccessible(true);
            if (creator.get(null) == null) {
                creator.set(null, proxy(zzf.class, (name, args) -> {
                    switch (name) {
                        case "zze": return proxy(ICameraUpdateFactoryDelegate.class, Maps::cameraUpdate);
                        case "zzf": return new Map().fragment;
                        case "zzj": return proxy(com.google.android.gms.internal.maps.zzi.class,
                                (n, a) -> ObjectWrapper.wrap(a == null || a.length == 0 ? "default marker" : a[0]));
                        default: return null;
                    }
                }));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The map shown on the screen whose root view is given, or null. */
    static Map shown(View root) {
        for (int i = maps.size() - 1; i >= 0; i--) {
            View view = maps.get(i).view;
            if (view != null && view.isShown() && view.getRootView() == root) {
                return maps.get(i);
            }
        }
        return null;
    }

    /** A camera update: what it does to the camera position. */
    private static Object cameraUpdate(String name, Object[] a) {
        UnaryOperator<CameraPosition> update;
        switch (name) {
            case "newCameraPosition": update = c -> (CameraPosition) a[0]; break;
            case "newLatLng": update = c -> new CameraPosition((LatLng) a[0], c.zoom, c.tilt, c.bearing); break;
            // Here newLatLngBounds only centres on the bounds and keeps the zoom. The real factory
            // also picks the zoom that fits the bounds in the view.
            case "newLatLngZoom": update = c -> new CameraPosition((LatLng) a[0], (Float) a[1], c.tilt, c.bearing); break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                update = c -> new CameraPosition(((LatLngBounds) a[0]).getCenter(), c.zoom, c.tilt, c.bearing);
                break;
            case "zoomBy":
            case "zoomByWithFocus": update = c -> zoom(c, c.zoom + (Float) a[0]); break;
            case "zoomIn": update = c -> zoom(c, c.zoom + 1); break;
            case "zoomOut": update = c -> zoom(c, c.zoom - 1); break;
            case "zoomTo": update = c -> zoom(c, (Float) a[0]); break;
            default: update = c -> c;
        }
        return ObjectWrapper.wrap(update);
    }

    private static CameraPosition zoom(CameraPosition c, float zoom) {
        // Zoom is held to a fixed 2 to 21, matching getMinZoomLevel and getMaxZoomLevel below. On
        // the real map these limits depend on the place and the map type.
        return new CameraPosition(c.target, Math.max(2, Math.min(21, zoom)), c.tilt, c.bearing);
    }

    interface Answers {
        Object handle(String name, Object[] args) throws Exception;
    }

    /** A proxy of a service interface: the handler answers; Object's methods by identity; otherwise 0, false or null. */
    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Answers handler) {
        InvocationHandler invocation = (self, method, args) -> {
            switch (method.getName()) {
                case "equals": if (method.getParameterCount() == 1 && method.getParameterTypes()[0] == Object.class) return self == args[0]; break;
                case "hashCode": if (method.getParameterCount() == 0) return System.identityHashCode(self); break;
                case "toString": if (method.getParameterCount() == 0) return type.getSimpleName() + " stand-in"; break;
                case "asBinder": return null;
            }
            Object answer = handler.handle(method.getName(), args);
            if (answer != null || !method.getReturnType().isPrimitive()) {
                return answer;
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return Boolean.FALSE;
            if (r == float.class) return 0f;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return r == double.class ? (Object) 0d : null;
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, invocation);
    }

    /** One map: its fragment's delegate, its view, the map delegate with camera, markers and listeners. */
    static class Map {
        View view;
        CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        final List<Marker> markers = new ArrayList<>();
        zzan onMapClick;
        zzav onMarkerClick;
        boolean myLocation;
        final IGoogleMapDelegate delegate = proxy(IGoogleMapDelegate.class, this::map);
        final IMapFragmentDelegate fragment = proxy(IMapFragmentDelegate.class, this::fragment);
        /**
         * Every is-query of the UI settings answers true and every setter is ignored. The real
         * UiSettings reports what was set.
         */
        private final IUiSettingsDelegate ui = proxy(IUiSettingsDelegate.class, (n, a) -> n.startsWith("is") ? Boolean.TRUE : null);

        Map() {
            maps.add(this);
        }

        private Object fragment(String name, Object[] a) {
            switch (name) {
                case "onCreateView":
                    LayoutInflater inflater = ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                    view = new FrameLayout(inflater.getContext());
                    return ObjectWrapper.wrap(view);
                case "getMap": return delegate;
                case "isReady": return true;
                case "getMapAsync":
                    // the service answers later, on the main thread
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            ((zzat) a[0]).zzb(delegate);
                        } catch (android.os.RemoteException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                    return null;
                case "onDestroy":
                    maps.remove(this);
                    return null;
                default: return null;
            }
        }

        private Object map(String name, Object[] a) throws Exception {
            switch (name) {
                case "addMarker":
                    Marker marker = new Marker(this, (MarkerOptions) a[0]);
                    markers.add(marker);
                    return marker.delegate;
                case "clear": markers.clear(); return null;
                case "getCameraPosition": return camera;
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    // moveCamera and every animateCamera form jump to the new position at once,
                    // and a trailing callback argument runs right away. The real map animates over
                    // time first.
                    camera = ((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) a[0])).apply(camera);
                    if (a[a.length - 1] instanceof zzd) {
                        ((zzd) a[a.length - 1]).zzb();
                    }
                    return null;
                case "getUiSettings": return ui;
                case "setOnMapClickListener": onMapClick = (zzan) a[0]; return null;
                case "setOnMarkerClickListener": onMarkerClick = (zzav) a[0]; return null;
                case "setOnMapLoadedCallback":
                    if (a[0] != null) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            try {
                                ((zzap) a[0]).zzb();
                            } catch (android.os.RemoteException e) {
                                throw new IllegalStateException(e);
                            }
                        });
                    }
                    return null;
                // Only a flag is stored here, with no permission check. The real map throws
                // SecurityException without location permission and draws the location layer.
                case "setMyLocationEnabled": myLocation = (Boolean) a[0]; return null;
                case "isMyLocationEnabled": return myLocation;
                case "getMaxZoomLevel": return 21f;
                case "getMinZoomLevel": return 2f;
                // Any other map call does nothing and answers null, 0 or false. The real map would
                // act on it, for example by drawing a shape.
                default: return null;
            }
        }

        /** A tap on the map there: the app's OnMapClickListener. */
        void tap(LatLng where) throws android.os.RemoteException {
            if (onMapClick != null) {
                onMapClick.zzb(where);
            }
        }

        /** A tap on a marker: the app's OnMarkerClickListener, else what the map does (info window, camera on it). */
        void tap(Marker marker) throws android.os.RemoteException {
            if (onMarkerClick == null || !onMarkerClick.zzb(marker.delegate)) {
                marker.infoWindow = marker.title != null;
                camera = new CameraPosition(marker.position, camera.zoom, camera.tilt, camera.bearing);
            }
        }

        String describe() {
            StringBuilder out = new StringBuilder(String.format(Locale.US, "map: camera %.5f,%.5f zoom %.1f%s\n",
                    camera.target.latitude, camera.target.longitude, camera.zoom, myLocation ? ", my location shown" : ""));
            for (int i = 0; i < markers.size(); i++) {
                Marker m = markers.get(i);
                out.append(String.format(Locale.US, "  marker %d  \"%s\"  %.5f,%.5f%s%s\n", i, m.title == null ? "" : m.title,
                        m.position.latitude, m.position.longitude, m.snippet == null ? "" : "  \"" + m.snippet + "\"",
                        m.infoWindow ? "  info window shown" : ""));
            }
            return out.toString();
        }
    }

    /** A marker, through the delegate Marker calls (zzj position, zzm title, zzl snippet, zzk id, zzD show info...). */
    static class Marker {
        final Map map;
        LatLng position;
        String title, snippet;
        Object tag;
        boolean visible = true, infoWindow;
        final zzah delegate;

        Marker(Map map, MarkerOptions options) {
            this.map = map;
            position = options.getPosition();
            title = options.getTitle();
            snippet = options.getSnippet();
            visible = options.isVisible();
            delegate = proxy(zzah.class, this::marker);
        }

        private Object marker(String name, Object[] a) {
            switch (name) {
                case "zzj": return position;
                case "zzw": position = (LatLng) a[0]; return null;
                case "zzm": return title;
                case "zzA": title = (String) a[0]; return null;
                case "zzl": return snippet;
                case "zzy": snippet = (String) a[0]; return null;
                case "zzk": return "m" + System.identityHashCode(this);
                case "zzg": return System.identityHashCode(this);
                case "zzE": return a[0] == delegate;
                case "zzi": return ObjectWrapper.wrap(tag);
                case "zzz": tag = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null;
                case "zzD": infoWindow = true; return null;
                case "zzn": infoWindow = false; return null;
                case "zzH": return infoWindow;
                case "zzI": return visible;
                case "zzB": visible = (Boolean) a[0]; return null;
                case "zzo": map.markers.remove(this); return null;
                default: return null;
            }
        }
    }
}
