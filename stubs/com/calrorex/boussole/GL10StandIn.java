package com.calrorex.boussole;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for OpenGL ES, which never draws under Robolectric: a GL10 that draws nothing, records
 * each call made to it with its arguments, and hands out texture names from glGenTextures.
 */
public class GL10StandIn implements InvocationHandler
{
	/**
	 * Each call, as the method name followed by the arguments
	 */
	public final List<Object[]> mCalls = new ArrayList<Object[]>();

	/**
	 * The GL10 to hand to a renderer
	 */
	public final GL10 mGL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);

	/**
	 * Last texture name handed out
	 */
	private int mLastTexture = 0;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
	{
		if (method.getName().equals("glGenTextures"))
		{
			for (int i = 0; i < (Integer) args[0]; i++)
			{
				((int[]) args[1])[(Integer) args[2] + i] = ++mLastTexture;
			}
		}
		List<Object> call = new ArrayList<Object>();
		call.add(method.getName());
		if (args != null)
		{
			call.addAll(Arrays.asList(args));
		}
		mCalls.add(call.toArray());
		return null;
	}
}
