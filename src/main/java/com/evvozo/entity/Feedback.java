package com.evvozo.entity;

import java.util.Date;

/**
 * Feedback on a repair task (报修反馈). The answer of the server is a list of Rows.
 */
public class Feedback {

	/**
	 * One feedback message: who wrote it, the phone number, the text and when.
	 */
	public static class Rows {
		private String username;
		private String phone;
		private String text;
		private Date date;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public Date getDate() {
			return date;
		}

		public void setDate(Date date) {
			this.date = date;
		}
	}
}
