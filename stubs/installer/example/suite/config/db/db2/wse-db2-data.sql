-- Sample data (stand-in for the product's scripts)
INSERT INTO SAMPLE.SITE VALUES (1, 'north'); INSERT INTO SAMPLE.SITE VALUES (2, 'south');
