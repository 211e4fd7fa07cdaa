// Stand-in for afinal's FinalActivity (the afinal library is not served here).
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * An activity that, once its content view is set, fills every field annotated with
 * {@link ViewInject} (in its class and superclasses) with the view of that id and binds the named
 * click and long-click methods, which take one View and may be private. A missing view leaves the
 * field null; a method name the class does not have binds nothing.
 */
public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	private void injectViews() {
		for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				field.setAccessible(true);
				try {
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (view == null) {
					continue;
				}
				final Method click = findHandler(inject.click());
				if (click != null) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(click, v);
						}
					});
				}
				final Method longClick = findHandler(inject.longClick());
				if (longClick != null) {
					view.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							Object handled = invoke(longClick, v);
							return !(handled instanceof Boolean) || (Boolean) handled;
						}
					});
				}
			}
		}
	}

	/** The (View) method of that name in this activity's class or a superclass, or null. */
	private Method findHandler(String name) {
		if (name.isEmpty()) {
			return null;
		}
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, View.class);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look further up
			}
		}
		return null;
	}

	private Object invoke(Method m, View v) {
		try {
			return m.invoke(this, v);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
