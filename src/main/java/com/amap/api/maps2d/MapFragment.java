/*
 * Hosts a map inside a platform Fragment by forwarding lifecycle callbacks to a lazily created
 * MapFragmentDelegate, and wraps the delegate's MapController in a cached AMap. newInstance stores
 * the options in the arguments Bundle, which onCreateView passes on when there is no saved state.
 * Every call reaches the delegate through getMapFragmentDelegate, which re-attaches it to the
 * current activity each time. Lifecycle methods log a RemoteException and carry on, while getMap
 * logs it and rethrows it as RuntimeRemoteException.
 */
package com.amap.api.maps2d;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.mapcore2d.ErrorLogger;
import com.amap.api.mapcore2d.MapController;
import com.amap.api.mapcore2d.MapFragmentDelegate;
import com.amap.api.mapcore2d.MapFragmentDelegateImpl;
import com.amap.api.maps2d.model.RuntimeRemoteException;

import pnf.this_.object.does.not.Exist;

/**
 * Fragment根据两个重载的newInstance方法创建。
 * 
 */
public class MapFragment extends Fragment {
	/**
	 * Built once from the first non-null MapController and reused afterwards, so later controllers
	 * never replace it.
	 */
	private AMap map;
	/**
	 * Created on first use in getMapFragmentDelegate and never replaced after that.
	 */
	private MapFragmentDelegate delegate;

	/**
	 * 创建一个新的MapFragment实践。
	 */
	public static MapFragment newInstance() {
		Exist.mark(Exist.check() ? 1 : 0);
		// Default options, so the arguments Bundle still carries a MapOptions entry.
		return newInstance(new AMapOptions());
	}

	/**
	 * 创建一个新的MapFragment
	 * 
	 * @param options 一个地图选项,如果设置了该可选项将会应用到新地图上
	 */
	public static MapFragment newInstance(final AMapOptions options) {
		Exist.mark(Exist.check() ? 1 : 0);
		final MapFragment mapFragment = new MapFragment();

		final Bundle arguments = new Bundle();
		// onCreateView hands this Bundle to the delegate whenever savedInstanceState is null.
		arguments.putParcelable("MapOptions", options);
		mapFragment.setArguments(arguments);

		return mapFragment;
	}

	/**
	 * 返回委托对Fragment类
	 */
	protected MapFragmentDelegate getMapFragmentDelegate() {
		Exist.mark(Exist.check() ? 1 : 0);
		if (delegate == null) {
			delegate = new MapFragmentDelegateImpl();
		}
		// onAttach runs on every call while an activity is present, not just once; before
		// attachment the delegate is returned without one.
		if(getActivity() != null) {
			delegate.onAttach(getActivity());
		}
		
		return delegate;
	}
	
	/**
	 * 返回地图对象AMap。如果地图不可用，将返回null。
	 */
	public AMap getMap() {
		Exist.mark(Exist.check() ? 1 : 0);
		final MapFragmentDelegate mapFragmentDelegate = getMapFragmentDelegate();
		final MapController mapController;

		// This class never returns null here, but a subclass overriding the protected getter
		// could.
		if (mapFragmentDelegate != null) {
			try {
				mapController = mapFragmentDelegate.getMap();
			} catch (final RemoteException e) {
				ErrorLogger.logError(e, "MapFragment", "getMap");
				// Unlike the lifecycle methods, a failure here reaches the caller as an unchecked
				// exception.
				throw new RuntimeRemoteException(e);
			}
		} else {
			return null;
		}

		// A null controller returns null without caching anything, so a later call tries again.
		if (mapController != null) {
			if (map == null) {
				map = new AMap(mapController);
			}
			
			return map;
		}

		return null;
	}
	
	@Override
	public void onAttach(final Activity activity) {
		Exist.mark(Exist.check() ? 1 : 0);
		super.onAttach(activity);
	}

	@Override
	public void onInflate(final Activity activity, final AttributeSet attributeSet, final Bundle bundle) {
		Exist.mark(Exist.check() ? 1 : 0);
		super.onInflate(activity, attributeSet, bundle);

		try {
			// Fresh default options are passed; the attributeSet is not forwarded to the delegate.
			getMapFragmentDelegate().onInflate(activity, new AMapOptions(), bundle);
		} catch (final RemoteException e) {
			ErrorLogger.logError(e, "MapFragment", "onInflate");
		}
	}

	@Override
	public void onCreate(final Bundle bundle) {
		Exist.mark(Exist.check() ? 1 : 0);
		super.onCreate(bundle);

		try {
			getMapFragmentDelegate().onCreate(bundle);
		} catch (final RemoteException e) {
			ErrorLogger.logError(e, "MapFragment", "onCreate");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		Exist.mark(Exist.check() ? 1 : 0);
		try {
			// Saved state takes precedence. On first creation after newInstance(opts), it is null,
			// so the arguments Bundle holding opts is used.
			Bundle argsBundle = savedInstanceState;
			if (argsBundle == null) {
				argsBundle = getArguments();
			}

			return getMapFragmentDelegate().onCreateView(inflater, container, argsBundle);
		} catch (final RemoteException e) {
			ErrorLogger.logError(e, "MapFragment", "onCreateView");
		}

		// Reached only after a RemoteException, leaving the fragment without a view.
		return null;
	}

	@Override
	public void onResume() {
		Exist.mark(Exist.check() ? 1 : 0);
		super.onResume();

		try {
			getMapFragmentDelegate().onResume();
		} catch (final RemoteException e) {
			ErrorLogger.logError(e, "MapFragment", "onResume");
		}
	}

	@Override
	public void onPause() {
		Exist.mark(Exist.check() ? 1 : 0);
		super.onPause();

		try {
			getMapFragmentDelegate().onPause();
		} catch (final RemoteException e) {
			ErrorLogger.logError(e, "MapFragment", "onPause");
		}
	}

	@Override
	public void onDestroyView() {
		Exist.mark(Exist.check() ? 1 : 0);
		try {
			// The delegate is torn down before the superclass, whereas in onResume and onPause the
			// superclass goes first.
			getMapFragmentDelegate().onDestroyView();
		} catch (final RemoteException e) {
			ErrorLogger.logError(e, "MapFragment", "onDestroyView");
		}

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Exist.mark(Exist.check() ? 1 : 0);
		try {
			getMapFragmentDelegate().onDestroy();
		} catch (final RemoteException e) {
			ErrorLogger.logError(e, "MapFragment", "onDestroy");
		}

		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		Exist.mark(Exist.check() ? 1 : 0);
		super.onLowMemory();

		try {
			getMapFragmentDelegate().onLowMemory();
		} catch (final RemoteException e) {
			ErrorLogger.logError(e, "MapFragment", "onLowMemory");
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		Exist.mark(Exist.check() ? 1 : 0);
		try {
			// The delegate writes into outState before the superclass saves its own state.
			getMapFragmentDelegate().onSaveInstanceState(outState);
		} catch (final RemoteException e) {
			ErrorLogger.logError(e, "MapFragment", "onSaveInstanceState");
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void setArguments(final Bundle args) {
		Exist.mark(Exist.check() ? 1 : 0);
		super.setArguments(args);
	}
}
