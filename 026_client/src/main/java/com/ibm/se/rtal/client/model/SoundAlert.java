/*
 * Plays an alert sound on background threads once the audio system has been found to have a mixer.
 * SoundTest starts a check that sets a shared flag, and PlayAlert only starts playback when the
 * playSounds setting is on and that flag is set, so SoundTest must run first. Each alert streams a
 * WAV file resolved relative to the baseUrl setting.
 */
package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.SystemProperties;
import com.ibm.se.rtal.client.log.Logger;
import com.ibm.se.rtal.client.log.LoggerManager;

import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class SoundAlert {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor (c) Copyright Example Vendor 2010  All rights reserved.";

	/**
	 * volatile so a value written by MixerThread is seen by threads calling PlayAlert; once set to
	 * true it is never reset.
	 */
	private static volatile boolean mixerOK = false;

	private static final Logger logger = LoggerManager.logger();

	public void SoundTest() {
		MixerThread mixerThread = new MixerThread();
		mixerThread.start();
	}

	public void PlayAlert() {
		boolean playSounds = (Boolean) SystemProperties.getInstance().getProperty("playSounds", Boolean.FALSE);

		if (playSounds) {
			logger.finer(this, "trying play with mixerOK = " + mixerOK);
			// An alert raised before the mixer check has finished is dropped, not queued.
			if (mixerOK) {
				// Every call starts a new thread, so alerts raised close together can play over
				// each other.
				PlayThread playThread = new PlayThread();
				playThread.start();
			} else {
				logger.fine(this, "Waiting for system mixer to respond");
			}
		}
	}

	class MixerThread extends Thread {
		public void run() {
			logger.entry(this, "run");
			if (AudioSystem.getMixerInfo().length > 0) {
				mixerOK = true;
				logger.fine(this, "Successfully got Mixer Info.  MixerOK = " + mixerOK);
			}
			logger.exit(this, "run");
		}

	}

	class PlayThread extends Thread {
		/**
		 * Audio is copied to the line in chunks of up to 10000 bytes.
		 */
		byte tempBuffer[] = new byte[10000];

		AudioInputStream audioInputStream;

		AudioFormat audioFormat;

		SourceDataLine sourceDataLine;

		public void run() {
			logger.entry(this, "run");
			try {
				URL baseUrl = (URL) SystemProperties.getInstance().getProperty("baseUrl");

				URL url = new URL(baseUrl, "IBM/WSE/AssetVisibilityClient/sounds/alert.wav");

				audioInputStream = AudioSystem.getAudioInputStream(url);

				audioFormat = audioInputStream.getFormat();
				DataLine.Info dataLineInfo = new DataLine.Info(SourceDataLine.class, audioFormat);
				sourceDataLine = (SourceDataLine) AudioSystem.getLine(dataLineInfo);
				sourceDataLine.open(audioFormat);
				sourceDataLine.start();

				int cnt;
				while ((cnt = audioInputStream.read(tempBuffer, 0, tempBuffer.length)) != -1) {
					if (cnt > 0) {
						sourceDataLine.write(tempBuffer, 0, cnt);
					}
				} // end while
				// drain blocks until the queued audio has played; closing first would cut the
				// sound short.
				sourceDataLine.drain();
				sourceDataLine.close();
				logger.fine(this, "Played Alert Sound.");
			} catch (Exception e) {
				logger.error(this, e);
			} finally {
				if (sourceDataLine != null) {
					sourceDataLine.close();
				}
				if (audioInputStream != null) {
					try {
						audioInputStream.close();
					} catch (IOException e) {
						logger.error(this, e);
					}
				}
			}
			logger.exit(this, "run");
		} // end run
	} // end inner class PlayThread
}
