package com.fentetix.tinder;

import apiserver.ApiServer;

/** The API server stand-in, started once per test run on a free port of 127.0.0.1. */
public class TestServer {

	private static ApiServer server;

	public static synchronized ApiServer get() {
		if (server == null) {
			try {
				server = new ApiServer();
				server.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}
}
