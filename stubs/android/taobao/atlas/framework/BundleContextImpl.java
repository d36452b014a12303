// Stand-in for the Atlas bundle framework (not served): the app is one package here with no dynamic bundles, so this context has no bundles, services or listeners to hold.
package android.taobao.atlas.framework;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Dictionary;

public class BundleContextImpl implements org.osgi.framework.BundleContext {

    @Override
    public String getProperty(String key) {
        return System.getProperty(key);
    }

    @Override
    public Bundle getBundle() {
        // Null here, while an OSGi BundleContext gives the bundle it belongs to.
        return null;
    }

    @Override
    public Bundle installBundle(String location, InputStream input) throws BundleException {
        // Always throws here; OSGi installs the bundle and throws only when installing fails.
        throw new BundleException("no dynamic bundles: " + location);
    }

    @Override
    public Bundle installBundle(String location) throws BundleException {
        throw new BundleException("no dynamic bundles: " + location);
    }

    @Override
    public Bundle getBundle(long id) {
        return null;
    }

    @Override
    public Bundle[] getBundles() {
        return new Bundle[0];
    }

    /**
     * Listeners are dropped, so none is ever notified, unlike OSGi, which keeps them.
     */
    @Override
    public void addServiceListener(ServiceListener listener, String filter) {
    }

    @Override
    public void addServiceListener(ServiceListener listener) {
    }

    @Override
    public void removeServiceListener(ServiceListener listener) {
    }

    @Override
    public void addBundleListener(BundleListener listener) {
    }

    @Override
    public void removeBundleListener(BundleListener listener) {
    }

    @Override
    public void addFrameworkListener(FrameworkListener listener) {
    }

    @Override
    public void removeFrameworkListener(FrameworkListener listener) {
    }

    @Override
    public ServiceRegistration<?> registerService(String[] clazzes, Object service, Dictionary<String, ?> properties) {
        // Throws here, whereas OSGi registers the service and throws this only for a context no
        // longer valid.
        throw new IllegalStateException("no service registry");
    }

    @Override
    public ServiceRegistration<?> registerService(String clazz, Object service, Dictionary<String, ?> properties) {
        throw new IllegalStateException("no service registry");
    }

    @Override
    public <S> ServiceRegistration<S> registerService(Class<S> clazz, S service, Dictionary<String, ?> properties) {
        throw new IllegalStateException("no service registry");
    }

    @Override
    public ServiceReference<?>[] getServiceReferences(String clazz, String filter) {
        return null;
    }

    @Override
    public ServiceReference<?>[] getAllServiceReferences(String clazz, String filter) {
        return null;
    }

    @Override
    public ServiceReference<?> getServiceReference(String clazz) {
        return null;
    }

    @Override
    public <S> ServiceReference<S> getServiceReference(Class<S> clazz) {
        return null;
    }

    @Override
    public <S> Collection<ServiceReference<S>> getServiceReferences(Class<S> clazz, String filter) {
        return Collections.emptyList();
    }

    @Override
    public <S> S getService(ServiceReference<S> reference) {
        return null;
    }

    @Override
    public boolean ungetService(ServiceReference<?> reference) {
        return false;
    }

    @Override
    public File getDataFile(String filename) {
        return null;
    }

    @Override
    public Filter createFilter(String filter) throws InvalidSyntaxException {
        return FrameworkUtil.createFilter(filter);
    }

    @Override
    public Bundle getBundle(String location) {
        return null;
    }
}
