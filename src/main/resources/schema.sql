CREATE TABLE IF NOT EXISTS product_param (
	param_type  TEXT NOT NULL,
	param_key   TEXT NOT NULL,
	param_value TEXT NOT NULL,
	PRIMARY KEY (param_type, param_key)
);
