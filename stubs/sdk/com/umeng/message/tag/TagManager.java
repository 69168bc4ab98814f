/* Stand-in for Umeng push's tags (the push service is not reachable here): the tags kept for the registered device. */
package com.umeng.message.tag;

import com.umeng.message.PushAgent;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class TagManager {
	private final PushAgent agent;
	public final Set<String> tags = new TreeSet<String>();

	public TagManager(PushAgent agent) {
		this.agent = agent;
	}

	public Result add(String... added) {
		agent.checkRegistered();
		tags.addAll(Arrays.asList(added));
		return new Result("ok", tags.size());
	}

	public static class Result {
		public final String status;
		public final int count;

		public Result(String status, int count) {
			this.status = status;
			this.count = count;
		}

		@Override
		public String toString() {
			return "status:" + status + ",tags:" + count;
		}
	}
}
