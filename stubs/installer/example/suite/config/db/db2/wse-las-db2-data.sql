-- Sample location data (stand-in for the product's scripts)
INSERT INTO SAMPLE.ZONE
VALUES (10, 1);
