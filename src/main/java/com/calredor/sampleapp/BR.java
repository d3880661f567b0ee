/*
 * Holds a fixed table of int ids, one per name, counting up from 0 to 66 with no gaps, so the
 * table has 67 entries. The values follow the names in ASCII order, where uppercase letters sort
 * before lowercase ones and the underscore sorts before any lowercase letter. All fields are
 * compile-time constants, so code compiled against them carries the numbers inlined; refer to an
 * entry by its name rather than by the literal number.
 */
package com.calredor.sampleapp;

/**
 * CAUTION: Generated file. All changes made will be lost.
 */
public class BR {
  /**
   * _all gets 0 because the underscore (0x5F) sorts ahead of every lowercase first letter, such as
   * 'a' (0x61).
   */
  public static final int _all = 0;

  /**
   * aclEndPoint and aclEndpoint differ only in case and hold separate ids, 1 and 2. Their order is
   * decided by 'P' (0x50) sorting before 'p' (0x70), so picking the wrong spelling targets a
   * different entry.
   */
  public static final int aclEndPoint = 1;

  public static final int aclEndpoint = 2;

  public static final int aiContainerName = 3;

  public static final int aiContainerNameVisibility = 4;

  public static final int aiContainerVersion = 5;

  public static final int aiContainerVersionVisibility = 6;

  public static final int cameraName = 7;

  public static final int cameraNameVisibility = 8;

  public static final int cameraState = 9;

  public static final int currentConnectionData = 10;

  public static final int currentConnectionTypeData = 11;

  public static final int currentFrameRateData = 12;

  public static final int currentLatencyData = 13;

  public static final int currentPacketReceivedData = 14;

  public static final int currentQualityLevel = 15;

  public static final int currentReceiverQualityData = 16;

  public static final int currentTransferRateData = 17;

  /**
   * data lands at 18: after currentTransferRateData because 'd' follows 'c', and before
   * defaultToolbarVisibility because 'a' precedes 'e' in the second letter.
   */
  public static final int data = 18;

  public static final int defaultToolbarVisibility = 19;

  public static final int endpointId = 20;

  public static final int endpointInfo = 21;

  public static final int endpointLabel = 22;

  public static final int endpointType = 23;

  public static final int formattedRoleToString = 24;

  public static final int fragmentStreamingData = 25;

  public static final int fragmentType = 26;

  public static final int humidityData = 27;

  public static final int humidityLogVisibility = 28;

  public static final int inSelectionMode = 29;

  public static final int locationData = 30;

  public static final int locationLogVisibility = 31;

  public static final int loginTypeText = 32;

  public static final int multipleStreamingEndPointCount = 33;

  public static final int multipleStreamingToolbarVisibility = 34;

  public static final int pressureData = 35;

  public static final int pressureLogVisibility = 36;

  public static final int runningStreamInfo = 37;

  public static final int sensorLogData = 38;

  public static final int serviceRegion = 39;

  public static final int showEmptyStreamListVisibility = 40;

  public static final int showStreamListVisibility = 41;

  public static final int state = 42;

  public static final int streamDuration = 43;

  public static final int streamItemSelector = 44;

  public static final int streamSource = 45;

  public static final int streamStatInfo = 46;

  public static final int streamStatistics = 47;

  public static final int streamTransitionState = 48;

  public static final int streamingViewVisibility = 49;

  public static final int temperatureData = 50;

  public static final int temperatureLogVisibility = 51;

  public static final int tenantName = 52;

  public static final int textStream = 53;

  public static final int textVisionCameras = 54;

  public static final int textVisionPeople = 55;

  public static final int textVisionThings = 56;

  public static final int toolbarTitle = 57;

  public static final int totalSelected = 58;

  /**
   * user (59) precedes userName (60) because a name that is a prefix of another sorts first.
   */
  public static final int user = 59;

  public static final int userName = 60;

  public static final int viewMoreButtonCameraVisibility = 61;

  public static final int viewMoreButtonPeopleVisibility = 62;

  public static final int viewMoreButtonThingsVisibility = 63;

  public static final int visionCameraVisibility = 64;

  public static final int visionPeopleVisibility = 65;

  public static final int visionThingsVisibility = 66;
}
