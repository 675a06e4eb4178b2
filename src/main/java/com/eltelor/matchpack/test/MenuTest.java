package com.eltelor.matchpack.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A console menu: each item of getMainItems() runs the public no-arg method named at the same
 * index of getTestMainItems().
 */
public abstract class MenuTest {
	/**
	 * One reader for all menus, so that answers piped in are not lost between them.
	 */
	protected static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

	public abstract String[] getMainItems();

	public abstract String[] getTestMainItems();

	/**
	 * Prints the prompt and reads a line; null for an empty line or the end of input.
	 */
	public String getInput(String prompt) throws IOException {
		System.out.println(prompt);
		String input = in.readLine();
		if (input == null || input.length() == 0)
			return null;
		return input;
	}

	/**
	 * Shows the menu and runs the chosen items until an empty line, 0 or the end of input.
	 */
	public void askChoice() {
		String[] items = getMainItems();
		while (true) {
			System.out.println();
			for (int i = 0; i < items.length; i++) {
				System.out.println((i + 1) + ": " + items[i]);
			}
			String input = null;
			try {
				input = getInput("Enter the choice: hit enter or 0 to exit");
			} catch (IOException e) {
				return;
			}
			if (input == null || input.trim().equals("0"))
				return;
			int choice = 0;
			try {
				choice = Integer.parseInt(input.trim());
			} catch (NumberFormatException e) {
			}
			if (choice < 1 || choice > items.length) {
				System.out.println("invalid choice: " + input);
				continue;
			}
			try {
				getClass().getMethod(getTestMainItems()[choice - 1], new Class[0]).invoke(this, new Object[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
